package com.lorremex.crossboss.api.dto.friendlist;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

/**
 * Asks for a friend link to the player with this alias.
 */
public class FriendAddition implements Request {
    private String alias;

    public FriendAddition(String alias) {
        this.alias = alias;
    }

    @Override
    public RequestType getType() {
        return RequestType.ADD_FRIEND;
    }

    public String getAlias() {
        return alias;
    }
}
