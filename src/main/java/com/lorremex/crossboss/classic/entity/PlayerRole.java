/*
 * Names the two sides of a match and maps each side to a number, 0 for PLAYER and 1 for OPPONENT.
 */
package com.lorremex.crossboss.classic.entity;

import com.lorremex.crossboss.Jsonable;

import java.util.HashMap;
import java.util.Map;

public enum PlayerRole implements Jsonable {
    PLAYER(0), OPPONENT(1);

    private static final Map<Integer, PlayerRole> numberMap = new HashMap<>();
    private int number;

    static {
        // The static block fills the map once the constants exist, so getByNumber returns null for
        // any number other than 0 or 1.
        for (PlayerRole value : PlayerRole.values()) numberMap.put(value.number, value);
    }

    PlayerRole(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public static PlayerRole getByNumber(int number) {
        return numberMap.get(number);
    }

    public PlayerRole getOpponent() {
        return this == PLAYER ? OPPONENT : PLAYER;
    }
}
