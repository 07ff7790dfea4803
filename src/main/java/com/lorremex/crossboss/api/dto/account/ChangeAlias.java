/*
 * Request carrying a replacement alias string, tagged with the CHANGE_ALIAS type.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class ChangeAlias implements Request {
    private String newAlias;

    /**
     * The alias is stored as passed, including null or empty values, with no validation here.
     */
    public ChangeAlias(String alias) {
        this.newAlias = alias;
    }

    @Override
    public RequestType getType() {
        return RequestType.CHANGE_ALIAS;
    }

    public String getNewAlias() {
        return newAlias;
    }
}
