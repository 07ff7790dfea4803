/*
 * Request of type DELETE_MATCH naming one match by its string id.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class DeleteMatch implements Request {
    private String id;

    public DeleteMatch(String id) {
        this.id = id;
    }

    @Override
    public RequestType getType() {
        return RequestType.DELETE_MATCH;
    }

    public String getId() {
        return id;
    }
}
