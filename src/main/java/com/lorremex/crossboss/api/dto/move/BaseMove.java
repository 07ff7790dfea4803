/*
 * Abstract base for move requests: each subclass constructor passes id, move number and the
 * local-opponent flag to this package-private constructor, then sets data to its own MoveData
 * subtype, and getType supplies the request kind.
 */
package com.lorremex.crossboss.api.dto.move;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;
import com.lorremex.crossboss.entity.move.MoveNumber;

public abstract class BaseMove implements Request {
    protected String id;
    protected MoveNumber move;
    /**
     * Left null by the constructor below; each subclass assigns it right after super returns.
     */
    protected MoveData data;
    protected boolean fromLocalOpponent;

    BaseMove(String id, MoveNumber move, boolean fromLocalOpponent) {
        this.id = id;
        this.move = move;
        this.fromLocalOpponent = fromLocalOpponent;
    }

    public String getId() {
        return id;
    }

    public MoveNumber getMove() {
        return move;
    }

    public MoveData getData() {
        return data;
    }

    @JsonProperty("from_local_opponent")
    public boolean isFromLocalOpponent() {
        return fromLocalOpponent;
    }

    @Override
    public abstract RequestType getType();
}
