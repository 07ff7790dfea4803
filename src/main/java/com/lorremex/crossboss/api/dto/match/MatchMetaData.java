/*
 * Holds the caller's seat number from the player_number key; Match.convert treats 0 as seat 0 and
 * any other value as seat 1.
 */
package com.lorremex.crossboss.api.dto.match;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MatchMetaData {
    private int playerNumber;

    @JsonProperty("player_number")
    public int getPlayerNumber() {
        return playerNumber;
    }

    public void setPlayerNumber(int playerNumber) {
        this.playerNumber = playerNumber;
    }

}
