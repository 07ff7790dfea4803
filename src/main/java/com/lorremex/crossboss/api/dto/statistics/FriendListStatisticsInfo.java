/*
 * Per-friend entry pairing a player id with an integer win ratio; the fields have getters only.
 */
package com.lorremex.crossboss.api.dto.statistics;

public class FriendListStatisticsInfo {

    private long playerId;
    private int winRatio;

    public long getPlayerId() {
        return playerId;
    }

    public int getWinRatio() {
        return winRatio;
    }

}
