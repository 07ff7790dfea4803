/*
 * Move request that builds RevealLetterData from a word number and letter index and reports
 * REVEAL_LETTER_MOVE; id, move number and local-opponent flag go to BaseMove.
 */
package com.lorremex.crossboss.api.dto.move;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.entity.move.MoveNumber;

public class RevealLetterMove extends BaseMove {
    public RevealLetterMove(String id, MoveNumber move, boolean fromLocalOpponent, int wordNumber, int letterIndex) {
        super(id, move, fromLocalOpponent);
        data = new RevealLetterData(wordNumber, letterIndex);
    }

    @Override
    public RequestType getType() {
        return RequestType.REVEAL_LETTER_MOVE;
    }
}
