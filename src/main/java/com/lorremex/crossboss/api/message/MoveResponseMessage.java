/*
 * MOVE_RESPONSE message answering a move: it echoes the move's id, number and request type,
 * carries the resulting Match, and flags whether it goes to a local opponent. Fields are filled by
 * setters after the constructor fixes the type.
 */
package com.lorremex.crossboss.api.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.match.Match;
import com.lorremex.crossboss.entity.move.MoveNumber;

public class MoveResponseMessage extends Message {
    private String id;
    private MoveNumber move;
    private RequestType moveType;
    private Match match;
    /**
     * Counterpart of from_local_opponent on BaseMove; serialized as to_local_opponent through the
     * annotated getter.
     */
    private boolean toLocalOpponent;

    public MoveResponseMessage() {
        super(MessageType.MOVE_RESPONSE);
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

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    @JsonProperty("to_local_opponent")
    public boolean isToLocalOpponent() {
        return toLocalOpponent;
    }

    public void setToLocalOpponent(boolean toLocalOpponent) {
        this.toLocalOpponent = toLocalOpponent;
    }

    /**
     * Leaves out toLocalOpponent, so its output does not show that flag; match is printed through
     * its own toString.
     */
    @Override
    public String toString() {
        return "MoveResponseMessage{" +
                "id='" + id + '\'' +
                ", move=" + move +
                ", moveType=" + moveType +
                ", match=" + match +
                '}';
    }
}
