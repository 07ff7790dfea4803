/*
 * Request naming a single achievement kind, tagged with the GET_ACHIEVEMENT type.
 */
package com.lorremex.crossboss.api.dto.achievement;

import com.lorremex.crossboss.api.RequestType;
import com.lorremex.crossboss.api.dto.Request;

public class AchievementRequest implements Request {
    /**
     * The achievement kind is a free-form string rather than an enum, and the constructor stores
     * it without checking.
     */
    private String achievementType;

    public AchievementRequest(String type) {
        this.achievementType = type;
    }

    @Override
    public RequestType getType() {
        return RequestType.GET_ACHIEVEMENT;
    }

    public String getAchievementType() {
        return achievementType;
    }
}
