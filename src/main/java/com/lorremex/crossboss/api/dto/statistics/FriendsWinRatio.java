/*
 * Request with no fields whose GET_FRIENDS_WIN_RATIO type alone asks for the friends' win ratios.
 */
package com.lorremex.crossboss.api.dto.statistics;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class FriendsWinRatio implements Request {

    @Override
    public RequestType getType() {
        return RequestType.GET_FRIENDS_WIN_RATIO;
    }
}
