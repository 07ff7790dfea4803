/*
 * BOT_TURN_FAILURE message carrying a single string id, unset until setId is called; unlike
 * MoveFailureMessage it has no move details.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class BotTurnFailureMessage extends Message {
    private String id;

    public BotTurnFailureMessage() {
        super(MessageType.BOT_TURN_FAILURE);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
