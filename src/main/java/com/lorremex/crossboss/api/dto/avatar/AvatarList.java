/*
 * Request carrying a list of numeric ids, tagged with the GET_AVATAR_LIST type.
 */
package com.lorremex.crossboss.api.dto.avatar;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

import java.util.List;

public class AvatarList implements Request {
    private List<Long> ids;

    /**
     * The caller's list reference is kept, not copied, so later changes to that list show through
     * getIds.
     */
    public AvatarList(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_AVATAR_LIST;
    }

    public List<Long> getIds() {
        return ids;
    }
}
