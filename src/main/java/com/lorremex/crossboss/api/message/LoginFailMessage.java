package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class LoginFailMessage extends Message {

    public LoginFailMessage() {
        super(MessageType.LOGIN_FAIL);
    }
}
