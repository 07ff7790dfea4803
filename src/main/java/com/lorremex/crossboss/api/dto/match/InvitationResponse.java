/*
 * Request of type RESPOND_INVITATION carrying the invitation's string id and a boolean accept
 * flag.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class InvitationResponse implements Request {
    private String id;
    private boolean accept;

    public InvitationResponse(String id, boolean accept) {
        this.id = id;
        this.accept = accept;
    }

    @Override
    public RequestType getType() {
        return RequestType.RESPOND_INVITATION;
    }

    public String getId() {
        return id;
    }

    public boolean isAccept() {
        return accept;
    }
}
