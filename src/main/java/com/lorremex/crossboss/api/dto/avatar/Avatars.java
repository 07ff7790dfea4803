/*
 * Request carrying a list of numeric ids, tagged with GET_AVATARS rather than GET_AVATAR_LIST.
 */
package com.lorremex.crossboss.api.dto.avatar;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

import java.util.List;

public class Avatars implements Request {
    private List<Long> ids;

    /**
     * The list reference is stored directly, so caller changes after construction show through
     * getIds.
     */
    public Avatars(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_AVATARS;
    }

    public List<Long> getIds() {
        return ids;
    }
}
