/*
 * Request carrying a chosen alias string, tagged with the CHOOSE_ALIAS type.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class ChooseAlias implements Request {
    private String alias;

    /**
     * The alias is kept unchanged, and null or empty strings are not rejected here.
     */
    public ChooseAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public RequestType getType() {
        return RequestType.CHOOSE_ALIAS;
    }

    public String getAlias() {
        return alias;
    }
}
