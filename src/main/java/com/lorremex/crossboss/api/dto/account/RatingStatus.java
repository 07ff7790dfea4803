/*
 * Request with no payload that asks for rating status, identified only by GET_RATING_STATUS.
 */
package com.lorremex.crossboss.api.dto.account;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class RatingStatus implements Request {
    public RatingStatus() {
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_RATING_STATUS;
    }
}
