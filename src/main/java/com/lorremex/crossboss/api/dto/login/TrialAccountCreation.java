/*
 * Request of type CREATE_TRIAL_ACCOUNT whose only field is the language for messages, returned
 * unchanged by its getter.
 */
package com.lorremex.crossboss.api.dto.login;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class TrialAccountCreation implements Request {
    private String messageLanguage;

    public TrialAccountCreation(String messageLanguage) {
        this.messageLanguage = messageLanguage;
    }

    @Override
    public RequestType getType() {
        return RequestType.CREATE_TRIAL_ACCOUNT;
    }

    public String getMessageLanguage() {
        return messageLanguage;
    }
}
