/*
 * Request naming one player by a long id, tagged with the BLOCK_PLAYER type.
 */
package com.lorremex.crossboss.api.dto.friendlist;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class PlayerBlocking implements Request {
    private long playerId;

    /**
     * The id is stored unchanged, and any long value, including zero, is accepted here.
     */
    public  PlayerBlocking(long id) {
        this.playerId = id;
    }

    @Override
    public RequestType getType() {
        return RequestType.BLOCK_PLAYER;
    }

    public long getPlayerId() {
        return playerId;
    }
}
