/*
 * Base payload for moves, holding a word number exposed as word_number; subclasses add their own
 * fields.
 */
package com.lorremex.crossboss.api.dto.move;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MoveData {
    protected int wordNumber;

    /**
     * Leaves wordNumber at 0; DeblurPictureData relies on this.
     */
    MoveData() {
    }

    MoveData(int wordNumber) {
        this.wordNumber = wordNumber;
    }

    @JsonProperty("word_number")
    public int getWordNumber() {
        return wordNumber;
    }
}
