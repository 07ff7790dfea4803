/*
 * Move payload pairing a word number with the letter values entered for that word, serialized as
 * word_number and letters.
 */
package com.lorremex.crossboss.api.dto.move;

import java.util.List;

public class FillInWordData extends MoveData {
    private List<WordLetterValue> letters;

    FillInWordData(int wordNumber, List<WordLetterValue> letters) {
        super(wordNumber);
        this.letters = letters;
    }

    public List<WordLetterValue> getLetters() {
        return letters;
    }
}
