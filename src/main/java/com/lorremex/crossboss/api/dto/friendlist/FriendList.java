/*
 * Request with no payload that asks for the friend list, identified only by GET_FRIEND_LIST.
 */
package com.lorremex.crossboss.api.dto.friendlist;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class FriendList implements Request {
    public FriendList() {
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_FRIEND_LIST;
    }
}
