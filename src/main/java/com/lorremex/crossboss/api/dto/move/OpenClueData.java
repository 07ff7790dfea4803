/*
 * Payload for opening a clue, carrying only the inherited word number.
 */
package com.lorremex.crossboss.api.dto.move;

public class OpenClueData extends MoveData {

    OpenClueData(int wordNumber) {
        super(wordNumber);
    }
}
