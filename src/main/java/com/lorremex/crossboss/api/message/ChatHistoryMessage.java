/*
 * CHAT_HISTORY message wrapping a list of ChatItem entries; it has the same shape as
 * ChatMessagesMessage, with only the type passed to Message telling the two apart.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.entity.ChatItem;

import java.util.List;

public class ChatHistoryMessage extends Message {

    private List<ChatItem> messages;

    public ChatHistoryMessage() {
        super(MessageType.CHAT_HISTORY);
    }

    public List<ChatItem> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatItem> messages) {
        this.messages = messages;
    }
}
