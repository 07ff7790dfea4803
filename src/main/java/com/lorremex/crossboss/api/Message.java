package com.lorremex.crossboss.api;

/**
 * Base of every incoming message. The type is fixed by each subclass's constructor.
 */
public abstract class Message {

    private MessageType type;

    protected Message(MessageType type) {
        this.type = type;
    }

    public MessageType getType() {
        return type;
    }
}
