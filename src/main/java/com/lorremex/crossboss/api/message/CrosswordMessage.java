/*
 * CROSSWORD message whose single payload is a Crossword object, null after construction until
 * setCrossword supplies it; the constructor only fixes the type.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.api.dto.match.Crossword;

public class CrosswordMessage extends Message {

    private Crossword crossword;

    public CrosswordMessage() {
        super(MessageType.CROSSWORD);
    }

    public Crossword getCrossword() {
        return crossword;
    }

    public void setCrossword(Crossword crossword) {
        this.crossword = crossword;
    }
}
