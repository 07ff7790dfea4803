/*
 * Request of type INVITE_BOT carrying a language code and a bot level; note that the constructor
 * takes the language first and the level second.
 */
package com.lorremex.crossboss.api.dto.match;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;
import com.lorremex.crossboss.entity.BotLevel;

public class BotInvitation implements Request {
    private BotLevel botLevel;
    private int language;

    public BotInvitation(int language, BotLevel botLevel) {
        this.language = language;
        this.botLevel = botLevel;
    }

    @Override
    public RequestType getType() {
        return RequestType.INVITE_BOT;
    }

    public int getLanguage() {
        return language;
    }

    /**
     * Jackson uses the key bot_level for this getter instead of botLevel; language keeps its
     * default name.
     */
    @JsonProperty("bot_level")
    public BotLevel getBotLevel() {
        return botLevel;
    }
}
