/*
 * Request of type GET_OFFLINE_MATCH carrying a language code and two aliases. The constructor
 * takes the opponent's alias before the player's own, the reverse of the field order, so arguments
 * must be passed in that order.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class OfflineMatch implements Request {
    private int language;
    private String alias;
    private String opponentAlias;

    public OfflineMatch(int language, String opponentAlias, String alias) {
        this.language = language;
        this.opponentAlias = opponentAlias;
        this.alias = alias;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_OFFLINE_MATCH;
    }

    public String getOpponentAlias() {
        return opponentAlias;
    }

    public String getAlias() {
        return alias;
    }

    public int getLanguage() {
        return language;
    }
}
