/*
 * Request with no payload, whose only information is its type, REMOVE_ACCOUNT, returned by
 * getType.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class AccountRemoval implements Request {

    public AccountRemoval() {
    }

    @Override
    public RequestType getType() {
        return RequestType.REMOVE_ACCOUNT;
    }
}
