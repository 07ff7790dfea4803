/*
 * Request of type GET_MATCH_INFO carrying a list of match ids. The list is stored and returned as
 * the same reference, so the caller's later changes show through the getter.
 */
package com.lorremex.crossboss.api.dto.match;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

import java.util.List;

public class MatchInfoRequest implements Request {
    private List<String> matches;

    public MatchInfoRequest(List<String> matches) {
        this.matches = matches;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_MATCH_INFO;
    }

    public List<String> getMatches() {
        return matches;
    }
}
