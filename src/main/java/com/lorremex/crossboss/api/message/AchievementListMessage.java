/*
 * Incoming message holding a list of achievements, with its type fixed to ACHIEVEMENT_LIST by the
 * constructor. The list stays null until setAchievements is called.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.entity.Achievement;

import java.util.List;

public class AchievementListMessage extends Message {

    private List<Achievement> achievements;

    public AchievementListMessage() {
        super(MessageType.ACHIEVEMENT_LIST);
    }

    public List<Achievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }
}
