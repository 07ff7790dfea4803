/*
 * NEED_ALIAS message carrying the long id of a player, which reads 0 until setPlayerId is called
 * because the field is primitive.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class NeedAliasMessage extends Message {
    private long playerId;

    public NeedAliasMessage() {
        super(MessageType.NEED_ALIAS);
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }
}
