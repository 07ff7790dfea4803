/*
 * Request sending a text message to a match, tagged with the SEND_CHAT_MESSAGE type, with a
 * history flag alongside.
 */
package com.lorremex.crossboss.api.dto.chat;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class ChatMessage implements Request {
    /**
     * The flag is initialized here, has no setter and is untouched by the constructor, so
     * isChatHistoryEnabled returns true for every instance.
     */
    private boolean chatHistoryEnabled = true;
    private String matchId;
    private String message;

    public ChatMessage(String matchId, String message) {
        this.matchId = matchId;
        this.message = message;
    }

    @Override
    public RequestType getType() {
        return RequestType.SEND_CHAT_MESSAGE;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMessage() {
        return message;
    }

    public boolean isChatHistoryEnabled() {
        return chatHistoryEnabled;
    }
}
