/*
 * Payload naming one letter to reveal by word number and letter index, serialized as word_number
 * and letter_index.
 */
package com.lorremex.crossboss.api.dto.move;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RevealLetterData extends MoveData {
    private int letterIndex;

    RevealLetterData(int wordNumber, int letterIndex) {
        super(wordNumber);
        this.letterIndex = letterIndex;
    }

    @JsonProperty("letter_index")
    public int getLetterIndex() {
        return letterIndex;
    }
}
