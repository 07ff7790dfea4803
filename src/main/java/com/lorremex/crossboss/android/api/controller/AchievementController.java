/*
 * Applies a single achievement progress update from a message to the stored record for the current
 * player, then signals completion. processMessage finds the record by the player id from
 * preferences and the achievement id. It copies the progress fields onto that record, saves it,
 * and broadcasts an update only when the saved record counts as complete.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.AchievementMessage;
import com.lorremex.crossboss.entity.Achievement;

public class AchievementController implements MessageController<AchievementMessage> {

    protected SharedPreferenceManager prefs;
    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(final Context context, AchievementMessage message) throws Exception {
        Achievement achievement = message.getAchievement();
        final Achievement playerAchievement = dbContentProvider
                .getAchievementDao()
                .getPlayerAchievementById(prefs.getPlayerId(), achievement.getId());
        // Achievements with no stored row for this player are dropped without saving or
        // broadcasting.
        if (playerAchievement == null) {
            return;
        }

        playerAchievement.setCompletion(achievement.getCompletion());
        playerAchievement.setTarget(achievement.getTarget());
        // A null time leaves the stored time in place, unlike the list handler, which copies time
        // as given.
        if (achievement.getTime() != null) {
            playerAchievement.setTime(achievement.getTime());
        }

        dbContentProvider.getAchievementDao().save(playerAchievement);

        // Saving comes first, so receivers of the broadcast read the new values. Example:
        // completion 5 with target 5 broadcasts, but completion 0 with target 0 does not.
        if (playerAchievement.getCompletion() >= playerAchievement.getTarget() && playerAchievement.getCompletion() != 0) {
            BroadcastHelper.sendBroadcast(context, "crossboss.ACHIEVEMENT_UPDATE", intent -> intent.putExtra("id", playerAchievement.getId()));
        }
    }
}
