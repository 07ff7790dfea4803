/*
 * Move request that wraps a DeblurState in DeblurPictureData and reports itself as
 * DEBLUR_PICTURE_MOVE.
 */
package com.lorremex.crossboss.api.dto.move;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.entity.move.DeblurState;
import com.lorremex.crossboss.entity.move.MoveNumber;

public class DeblurPictureMove extends BaseMove {
    public DeblurPictureMove(String id, MoveNumber move, boolean fromLocalOpponent, DeblurState state) {
        super(id, move, fromLocalOpponent);
        // Data must be assigned here because BaseMove's constructor leaves it null.
        data = new DeblurPictureData(state);
    }

    @Override
    public RequestType getType() {
        return RequestType.DEBLUR_PICTURE_MOVE;
    }

}
