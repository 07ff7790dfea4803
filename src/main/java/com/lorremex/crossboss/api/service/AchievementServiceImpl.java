/*
 * Sends achievement requests through the client, but logEvent first checks the shared preferences
 * and refuses trial accounts. Both client and prefs must be set before use, which
 * AchievementServiceImpl_ does.
 */
package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.dto.achievement.AchievementList;
import com.lorremex.crossboss.api.dto.achievement.AchievementRequest;
import com.lorremex.crossboss.api.dto.achievement.LogEvent;

import timber.log.Timber;

public class AchievementServiceImpl extends BaseService implements AchievementService {

	protected SharedPreferenceManager prefs;

	@Override
	public boolean logEvent(int achievementId) {
		// Trial accounts stop here: the call logs a debug line, sends nothing and returns false,
		// so a caller cannot tell this refusal from a false returned by client.send.
		if (prefs.isTrialAccount()) {
			Timber.d("%s Trial accounts can't receive achievements", "CB_API");
			return false;
		}
		LogEvent message = new LogEvent(achievementId);
		return client.send(message);
	}

	@Override
	public boolean getAchievements() {
		AchievementList message = new AchievementList();
		return client.send(message);
	}

	@Override
	public boolean getAchievement(String achievementId) {
		AchievementRequest message = new AchievementRequest(achievementId);
		return client.send(message);
	}
}
