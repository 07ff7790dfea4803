/*
 * Payload-free message; its ASK_FOR_RATING type, set in the constructor, is its whole content.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class AskForRatingMessage extends Message {

    public AskForRatingMessage() {
        super(MessageType.ASK_FOR_RATING);
    }
}
