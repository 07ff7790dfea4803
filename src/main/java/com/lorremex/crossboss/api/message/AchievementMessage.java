/*
 * Message of type ACHIEVEMENT carrying one Achievement; the no-arg constructor fixes the type and
 * the payload is filled in afterwards through setAchievement.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.entity.Achievement;

public class AchievementMessage extends Message {

    private Achievement achievement;

    public AchievementMessage() {
        super(MessageType.ACHIEVEMENT);
    }

    public Achievement getAchievement() {
        return achievement;
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
    }
}
