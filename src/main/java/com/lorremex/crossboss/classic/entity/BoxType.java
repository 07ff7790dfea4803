/*
 * Classifies a box by how many parent clues it has.
 */
package com.lorremex.crossboss.classic.entity;

import java.util.List;

public enum BoxType {
    ONE_CLUE_BOX, TWO_CLUE_BOX;

    /**
     * Any other count, including an empty list, throws IllegalArgumentException.
     */
    public static BoxType of(List<Clue> parentClues) {
        switch (parentClues.size()) {
            case 1:
                return ONE_CLUE_BOX;
            case 2:
                return TWO_CLUE_BOX;
        }
        throw new IllegalArgumentException("Illegal parent clue count " + parentClues.size());
    }
}
