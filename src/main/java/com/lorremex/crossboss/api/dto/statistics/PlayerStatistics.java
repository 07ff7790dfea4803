/*
 * Request typed GET_FRIEND_MATCH_STATISTICS that carries the single player id whose statistics are
 * asked for.
 */
package com.lorremex.crossboss.api.dto.statistics;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class PlayerStatistics implements Request {

    private long playerId;

    public PlayerStatistics(long playerId) {
        this.playerId = playerId;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_FRIEND_MATCH_STATISTICS;
    }

    public long getPlayerId() {
        return playerId;
    }
}
