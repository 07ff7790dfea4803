/*
 * Request of type GET_CROSSWORD holding one crossword id, kept as a primitive long, so it is never
 * null.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class CrosswordLoad implements Request {
    private long crosswordId;

    public CrosswordLoad(long crosswordId) {
        this.crosswordId = crosswordId;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_CROSSWORD;
    }

    public long getCrosswordId() {
        return crosswordId;
    }
}
