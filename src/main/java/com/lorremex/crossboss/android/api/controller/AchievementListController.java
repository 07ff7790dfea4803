/*
 * Merges a batch of achievement progress values from a message into the current player's stored
 * achievements and announces the batch once. Each incoming entry is stamped with the player id
 * from preferences, matched to its stored row, updated and saved. Entries without a stored row are
 * logged and skipped.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.AchievementDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.AchievementListMessage;
import com.lorremex.crossboss.entity.Achievement;

import java.util.List;

import timber.log.Timber;

public class AchievementListController implements MessageController<AchievementListMessage> {

    protected SharedPreferenceManager prefs;
    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(Context context, AchievementListMessage message) throws Exception {
        List<Achievement> achievements = message.getAchievements();

        AchievementDao achievementDao = dbContentProvider.getAchievementDao();

        long playerId = prefs.getPlayerId();
        for (Achievement achievement : achievements) {
            // The player id is written onto the incoming entry first because the lookup below
            // reads it back through getUserId.
            achievement.setUserId(playerId);
            Achievement playerAchievement = achievementDao.getPlayerAchievementById(achievement.getUserId(), achievement.getId());

            if (playerAchievement == null) {
                Timber.e("%s no achievement in DB: %s", "CB_GAME", achievement.toString());
                continue;
            }

            playerAchievement.setTarget(achievement.getTarget());
            playerAchievement.setCompletion(achievement.getCompletion());
            // Time is copied as given, including null, unlike the single-achievement handler,
            // which keeps the stored time when the incoming one is null.
            playerAchievement.setTime(achievement.getTime());

            achievementDao.save(playerAchievement);
        }

        // Sent once after the loop, even when the list is empty or every entry was skipped.
        BroadcastHelper.sendBroadcast(context, "crossboss.ACHIEVEMENT_LIST");
    }
}
