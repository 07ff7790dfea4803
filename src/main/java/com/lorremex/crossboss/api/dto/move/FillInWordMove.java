/*
 * Move request that packages a word number and its letter values into FillInWordData and
 * identifies itself as FILL_IN_WORD_MOVE.
 */
package com.lorremex.crossboss.api.dto.move;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.entity.move.MoveNumber;

import java.util.List;

public class FillInWordMove extends BaseMove {

    public FillInWordMove(String id, MoveNumber move, boolean fromLocalOpponent, int wordNumber, List<WordLetterValue> letters) {
        super(id, move, fromLocalOpponent);
        // The letters list is stored by reference, so later changes the caller makes to it show up
        // in the payload.
        data = new FillInWordData(wordNumber, letters);
    }

    @Override
    public RequestType getType() {
        return RequestType.FILL_IN_WORD_MOVE;
    }
}
