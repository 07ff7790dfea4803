/*
 * Request of type GET_MATCH_LIST with no payload; its type alone identifies it.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class MatchListRequest implements Request {
    @Override
    public RequestType getType() {
        return RequestType.GET_MATCH_LIST;
    }
}
