/*
 * Request that carries e-mail and password for signing in, tagged STANDARD_LOGIN by getType. Both
 * values are set only in the constructor and never changed afterwards.
 */
package com.lorremex.crossboss.api.dto.login;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

/**
 * E-mail and password sign-in request.
 */
public class StandardLogin implements Request {
    private String email;
    private String password;

    public StandardLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public RequestType getType() {
        return RequestType.STANDARD_LOGIN;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
