/*
 * CHAT_MESSAGES message wrapping a list of ChatItem entries held by reference; it matches
 * ChatHistoryMessage field for field and differs only in its type.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.entity.ChatItem;

import java.util.List;

public class ChatMessagesMessage extends Message {
    private List<ChatItem> messages;

    public ChatMessagesMessage() {
        super(MessageType.CHAT_MESSAGES);
    }

    public List<ChatItem> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatItem> messages) {
        this.messages = messages;
    }
}
