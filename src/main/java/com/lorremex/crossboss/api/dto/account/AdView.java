/*
 * Request carrying one integer language value, tagged with the GET_ADVIEW type.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class AdView implements Request {
    /**
     * The language is stored exactly as given, because the constructor does no range check.
     */
    private int language;

    public AdView(int language) {
        this.language = language;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_ADVIEW;
    }

    public int getLanguage() {
        return language;
    }
}
