/*
 * Move payload carrying only a DeblurState, serialized as deblur_to; the inherited word number is
 * kept out of JSON output.
 */
package com.lorremex.crossboss.api.dto.move;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lorremex.crossboss.entity.move.DeblurState;

public class DeblurPictureData extends MoveData {
    private DeblurState state;

    DeblurPictureData(DeblurState state) {
        this.state = state;
    }

    @JsonProperty("deblur_to")
    public DeblurState getState() {
        return state;
    }

    /**
     * JsonIgnore on this override drops word_number, which would read 0 here because no
     * constructor of this class sets it.
     */
    @Override
    @JsonIgnore
    public int getWordNumber() {
        return super.getWordNumber();
    }
}
