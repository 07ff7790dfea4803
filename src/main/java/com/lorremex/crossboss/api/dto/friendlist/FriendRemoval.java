/*
 * Request naming one player by a long id, tagged with the REMOVE_FRIEND type.
 */
package com.lorremex.crossboss.api.dto.friendlist;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class FriendRemoval implements Request {
    private long playerId;

    /**
     * The id is stored unchanged, and any long value, including zero, is accepted here.
     */
    public FriendRemoval(long id) {
        this.playerId = id;
    }

    @Override
    public RequestType getType() {
        return RequestType.REMOVE_FRIEND;
    }

    public long getPlayerId() {
        return playerId;
    }
}
