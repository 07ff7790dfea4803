/*
 * Request with no payload that asks for the blocked list, identified only by GET_BLOCKED_LIST.
 */
package com.lorremex.crossboss.api.dto.friendlist;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class BlockedList implements Request {
    public BlockedList() {
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_BLOCKED_LIST;
    }
}
