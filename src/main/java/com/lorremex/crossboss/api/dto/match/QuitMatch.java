/*
 * Request of type QUIT_MATCH naming one match by its string id; it has the same shape as
 * DeleteMatch but a different type.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class QuitMatch implements Request {
    private String id;

    public QuitMatch(String id) {
        this.id = id;
    }

    @Override
    public RequestType getType() {
        return RequestType.QUIT_MATCH;
    }

    public String getId() {
        return id;
    }
}
