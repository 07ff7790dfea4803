/*
 * ALIAS_TAKEN message whose only payload is a suggestion string, left null until setSuggestion is
 * called after the constructor sets the type.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class AliasTakenMessage extends Message {
    private String suggestion;

    public AliasTakenMessage() {
        super(MessageType.ALIAS_TAKEN);
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
