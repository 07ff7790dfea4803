/*
 * Request of type GET_AUTOMATCH whose only field is an integer language code.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class AutoMatch implements Request {
    private int language;

    public AutoMatch(int language) {
        this.language = language;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_AUTOMATCH;
    }

    public int getLanguage() {
        return language;
    }
}
