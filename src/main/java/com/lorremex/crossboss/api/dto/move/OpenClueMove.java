/*
 * Move request that opens the clue of one word: it wraps the word number in OpenClueData and
 * reports OPEN_CLUE_MOVE as its type.
 */
package com.lorremex.crossboss.api.dto.move;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.entity.move.MoveNumber;

public class OpenClueMove extends BaseMove {
    public OpenClueMove(String id, MoveNumber move, boolean fromLocalOpponent, int wordNumber) {
        super(id, move, fromLocalOpponent);
        data = new OpenClueData(wordNumber);
    }

    @Override
    public RequestType getType() {
        return RequestType.OPEN_CLUE_MOVE;
    }
}
