/*
 * Request carrying a replacement email string, tagged with the CHANGE_EMAIL type.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class ChangeEmail implements Request {
    private String newEmail;

    /**
     * The email is stored as passed, including null or empty values, with no format check here.
     */
    public ChangeEmail(String email) {
        this.newEmail = email;
    }

    @Override
    public RequestType getType() {
        return RequestType.CHANGE_EMAIL;
    }

    public String getNewEmail() {
        return newEmail;
    }
}
