/*
 * Seeds the current player's achievements from a bundled JSON file into the database and reads
 * them back by id, using the player id from shared preferences. It also tracks, in memory only,
 * which achievement ids have been shown since the last reset. Each time one is marked, a persisted
 * seen counter goes up.
 */
package com.lorremex.crossboss.android.helper.game;

import android.content.Context;
import android.util.LongSparseArray;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.ResourceManager;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.entity.Achievement;

import java.io.IOException;
import java.sql.SQLException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@EBean
public class AchievementHelper {

	@Bean
	SharedPreferenceManager prefs;

	@RootContext
	Context context;

	@Bean
	DBContentProvider dbContentProvider;

	/**
	 * Ids marked as shown; kept only as long as this instance, or until resetShownAchievements
	 * replaces it.
	 */
	private LongSparseArray<Boolean> shownAchievements = new LongSparseArray<>();

	public void saveAchievements() {
		// Set only after the first deleteAll succeeds, so a failure in the saved check or in that
		// delete does not trigger the cleanup delete below.
		boolean seeding = false;
		try {
			// Seeding is skipped as soon as the current player has at least one achievement row.
			if (achievementsSaved()) {
				return;
			}

			dbContentProvider.getAchievementDao().deleteAll();
			seeding = true;
			JSONArray achievements = getAchievementsFromFile(context);

			ObjectMapper om = new ObjectMapper();
			// Each entry is stamped with the current player id. If an exception stops the loop,
			// rows already saved are removed again, so the next call seeds from scratch.
			for (int i = 0; i < achievements.length(); ++i) {
				JSONObject achievement = achievements.getJSONObject(i);
				Achievement a = om.readValue(achievement.toString(), Achievement.class);
				a.setUserId(prefs.getPlayerId());

				dbContentProvider.getAchievementDao().save(a);
			}
		}
		catch (Exception e) {
			Timber.e(e, "saveAchievements: FAILURE");
			if (seeding) {
				try {
					dbContentProvider.getAchievementDao().deleteAll();
				}
				catch (Exception ex) {
					Timber.e(ex, "saveAchievements: cleanup FAILURE");
				}
			}
		}
	}

	private boolean achievementsSaved() throws SQLException {
		return dbContentProvider.getAchievementDao().getPlayerAchievementsCount(prefs.getPlayerId()) > 0;
	}

	/**
	 * Expects a top-level object whose achievements key holds the array; a missing key throws
	 * JSONException, which saveAchievements catches and logs.
	 */
	private JSONArray getAchievementsFromFile(Context context) throws IOException, JSONException {
		String json = ResourceManager.getRawFileContent(context, R.raw.achievements);
		JSONObject object = new JSONObject(json);

		return object.getJSONArray("achievements");
	}

	/**
	 * Returns null when the query throws SQLException.
	 */
	public Achievement getAchievement(long achievementId) {
		Achievement achievement = null;

		try {
			achievement = dbContentProvider.getAchievementDao().getPlayerAchievementById(prefs.getPlayerId(), achievementId);
		}
		catch (SQLException e) {
			Timber.e(e, "%s getAchievement: FAILURE", "CB_GAME");
		}

		return achievement;
	}

	public void resetShownAchievements() {
		shownAchievements = new LongSparseArray<>();
	}

	/**
	 * The counter goes up on every call, even for an id already marked, so marking the same id
	 * twice counts twice.
	 */
	public void setShownAchievement(long id) {
		shownAchievements.put(id, true);
		prefs.incrementSeenAchievementCounter();
	}

	public boolean isAchievementShown(long id) {
		return shownAchievements.get(id, false);
	}
}
