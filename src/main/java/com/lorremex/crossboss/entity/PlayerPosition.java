package com.lorremex.crossboss.entity;

import java.io.Serializable;

/**
 * A clue (position) unlocked by a player slot (player, 0 or 1).
 */
public class PlayerPosition implements Serializable {

    int position;
    int player;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlayer() {
        return player;
    }

    public void setPlayer(int player) {
        this.player = player;
    }
}
