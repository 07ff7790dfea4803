/*
 * Request of type INVITE_PLAYER carrying the invited player's id and a language code; the
 * constructor takes the id first and the language second.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class PlayerInvitation implements Request {
    private int language;
    private long playerId;

    public PlayerInvitation(long playerId, int language) {
        this.playerId = playerId;
        this.language = language;
    }

    @Override
    public RequestType getType() {
        return RequestType.INVITE_PLAYER;
    }

    public int getLanguage() {
        return language;
    }

    public long getPlayerId() {
        return playerId;
    }
}
