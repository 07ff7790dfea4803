/*
 * MOVE_FAILURE message reporting a failed move by its id and move number, plus the request type of
 * that move, serialized as move_type, and a fatal flag.
 */
package com.lorremex.crossboss.api.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.entity.move.MoveNumber;

public class MoveFailureMessage extends Message {
    private String id;
    private MoveNumber move;
    /**
     * Uses the same RequestType values that move requests return from getType, such as
     * FILL_IN_WORD_MOVE.
     */
    private RequestType moveType;
    /**
     * Stays false until setFatal(true) is called.
     */
    private boolean fatal;

    public MoveFailureMessage() {
        super(MessageType.MOVE_FAILURE);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MoveNumber getMove() {
        return move;
    }

    public void setMove(MoveNumber move) {
        this.move = move;
    }

    @JsonProperty("move_type")
    public RequestType getMoveType() {
        return moveType;
    }

    public void setMoveType(RequestType moveType) {
        this.moveType = moveType;
    }

    public boolean isFatal() {
        return fatal;
    }

    public void setFatal(boolean fatal) {
        this.fatal = fatal;
    }
}
