/*
 * Request carrying a list of string ids, tagged with the GET_FACEBOOK_INFO type.
 */
package com.lorremex.crossboss.api.dto.friendlist;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

import java.util.List;

public class FacebookUsers implements Request {
    private List<String> facebookIds;

    /**
     * The caller's list is kept by reference, not copied, so later edits to it change what
     * getFacebookIds returns.
     */
    public FacebookUsers(List<String> ids) {
        this.facebookIds = ids;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_FACEBOOK_INFO;
    }

    public List<String> getFacebookIds() {
        return facebookIds;
    }
}
