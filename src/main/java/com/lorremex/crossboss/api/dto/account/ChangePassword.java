/*
 * Request carrying a replacement password string, tagged with the CHANGE_PASSWORD type.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class ChangePassword implements Request {
    private String newPassword;

    /**
     * The password is stored as passed, including null or empty values, with no length or strength
     * check here.
     */
    public ChangePassword(String password) {
        this.newPassword = password;
    }

    @Override
    public RequestType getType() {
        return RequestType.CHANGE_PASSWORD;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
