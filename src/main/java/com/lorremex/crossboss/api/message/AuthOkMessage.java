/*
 * Payload-free message whose AUTH_OK type, fixed by the constructor, is the entire content.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class AuthOkMessage extends Message {

    public AuthOkMessage() {
        super(MessageType.AUTH_OK);
    }
}
