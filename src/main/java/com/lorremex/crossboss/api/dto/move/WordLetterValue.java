package com.lorremex.crossboss.api.dto.move;

/**
 * One typed letter of a word move and its index within the word.
 */
public class WordLetterValue {
    private int index;
    private String letter;

    public WordLetterValue(int index, String letter) {
        this.index = index;
        this.letter = letter;
    }

    public int getIndex() {
        return index;
    }

    public String getLetter() {
        return letter;
    }
}
