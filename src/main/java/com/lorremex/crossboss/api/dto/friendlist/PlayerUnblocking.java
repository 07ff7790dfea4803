/*
 * Request naming one player by a long id, tagged with the UNBLOCK_PLAYER type.
 */
package com.lorremex.crossboss.api.dto.friendlist;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class PlayerUnblocking implements Request {
    private long playerId;

    /**
     * The id is stored unchanged, and any long value, including zero, is accepted here.
     */
    public PlayerUnblocking(long id) {
        this.playerId = id;
    }

    @Override
    public RequestType getType() {
        return RequestType.UNBLOCK_PLAYER;
    }

    public long getPlayerId() {
        return playerId;
    }
}
