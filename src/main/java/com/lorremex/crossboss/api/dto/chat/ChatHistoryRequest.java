/*
 * Request asking for chat history of one match, identified by a match id string and a message id,
 * tagged with the GET_CHAT_HISTORY type.
 */
package com.lorremex.crossboss.api.dto.chat;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class ChatHistoryRequest implements Request {
    private String matchId;
    /**
     * This is a primitive long, so it can never be null, and the constructor accepts any value,
     * including zero or negatives.
     */
    private long lastMessageId;

    public ChatHistoryRequest(String matchId, long lastMessageId) {
        this.matchId = matchId;
        this.lastMessageId = lastMessageId;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_CHAT_HISTORY;
    }

    public String getMatchId() {
        return matchId;
    }

    public long getLastMessageId() {
        return lastMessageId;
    }
}
