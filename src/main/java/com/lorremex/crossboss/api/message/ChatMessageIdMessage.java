/*
 * CHAT_MESSAGE_ID message carrying one long message id, which is 0 until setMessageId is called
 * since the field is a primitive.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class ChatMessageIdMessage extends Message {

    private long messageId;

    public ChatMessageIdMessage() {
        super(MessageType.CHAT_MESSAGE_ID);
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
