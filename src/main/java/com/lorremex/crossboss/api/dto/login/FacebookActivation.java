/*
 * Request of type FACEBOOK_ACTIVATE carrying a Facebook id and an optional email.
 */
package com.lorremex.crossboss.api.dto.login;

import android.text.TextUtils;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class FacebookActivation implements Request {
    private String facebookId;
    private String email;

    public FacebookActivation(String facebookId, String email) {
        this.facebookId = facebookId;
        this.email = email;
    }

    @Override
    public RequestType getType() {
        return RequestType.FACEBOOK_ACTIVATE;
    }

    public String getEmail() {
        // TextUtils.isEmpty is true for both null and "", so either one reports as null.
        return TextUtils.isEmpty(email) ? null : email;
    }

    public String getFacebookId() {
        return facebookId;
    }
}
