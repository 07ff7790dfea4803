/*
 * Message typed MATCH_CANCELLED that names the cancelled match by a string id. The id is null
 * until setId runs.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class MatchCancelledMessage extends Message {

    private String id;

    public MatchCancelledMessage() {
        super(MessageType.MATCH_CANCELLED);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
