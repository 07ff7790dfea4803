/*
 * Request of type FORGOT_PASSWORD carrying one email, returned exactly as given; unlike the
 * Facebook requests, an empty email is not turned into null.
 */
package com.lorremex.crossboss.api.dto.login;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class ForgotPassword implements Request {
    private String email;

    public ForgotPassword(String email) {
        this.email = email;
    }

    @Override
    public RequestType getType() {
        return RequestType.FORGOT_PASSWORD;
    }

    public String getEmail() {
        return email;
    }
}
