/*
 * Request with no payload that asks for achievements, identified only by the GET_ACHIEVEMENTS
 * type.
 */
package com.lorremex.crossboss.api.dto.achievement;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class AchievementList implements Request {
    public AchievementList() {
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_ACHIEVEMENTS;
    }
}
