/*
 * Subclass that injects the preferences, database provider and context into AchievementHelper and
 * keeps a single instance for the process.
 */
package com.lorremex.crossboss.android.helper.game;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementHelper_ extends AchievementHelper {

	private Context context_;

	private Object rootFragment_;

	private static AchievementHelper_ instance_;

	private AchievementHelper_(Context context) {
		context_ = context;
	}

	private AchievementHelper_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
	}

	/**
	 * Built lazily from the application context on the first call, so the instance does not hold
	 * on to an activity; the context passed to later calls is ignored. The notifier active before
	 * setup is put back once init_ has run.
	 */
	public static AchievementHelper_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new AchievementHelper_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier_);
		}
		return instance_;
	}

	private void init_() {
		prefs = SharedPreferenceManager_.getInstance_(context_);
		dbContentProvider = DBContentProvider_.getInstance_(context_);
		context = context_;
	}
}
