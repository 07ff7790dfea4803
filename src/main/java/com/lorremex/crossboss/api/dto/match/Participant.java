package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.entity.PlayerType;

/**
 * One side of a server match: the player's id, alias and kind.
 */
public class Participant {
    private long id;
    private String alias;
    private PlayerType type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public PlayerType getType() {
        return type;
    }

    public void setType(PlayerType type) {
        this.type = type;
    }
}
