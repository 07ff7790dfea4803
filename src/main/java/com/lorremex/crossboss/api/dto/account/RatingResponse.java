/*
 * Request carrying a single rating response string, tagged with the RATING_RESPONSE type.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class RatingResponse implements Request {
    private String response;

    /**
     * The response text is stored unchanged, and null or empty values are not rejected.
     */
    public RatingResponse(String response) {
        this.response = response;
    }

    @Override
    public RequestType getType() {
        return RequestType.RATING_RESPONSE;
    }

    public String getResponse() {
        return response;
    }
}
