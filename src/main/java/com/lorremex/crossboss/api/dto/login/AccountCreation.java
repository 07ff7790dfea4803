/*
 * Request that carries an e-mail and password for a new account, tagged CREATE_ACCOUNT by getType.
 * Both values are fixed at construction and have no setters.
 */
package com.lorremex.crossboss.api.dto.login;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

/**
 * Creates an account with an e-mail and a password.
 */
public class AccountCreation implements Request {
    private String email;
    private String password;

    public AccountCreation(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public RequestType getType() {
        return RequestType.CREATE_ACCOUNT;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
