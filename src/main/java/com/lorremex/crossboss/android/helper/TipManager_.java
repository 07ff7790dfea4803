/*
 * Subclass that fills the injected fields of TipManager and keeps one instance for the process.
 */
package com.lorremex.crossboss.android.helper;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipManager_ extends TipManager {

	private Context context_;

	private Object rootFragment_;

	private static TipManager_ instance_;

	private TipManager_(Context context) {
		context_ = context;
	}

	private TipManager_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
	}

	/**
	 * The first call builds the instance on the application context and wires it; later calls
	 * return it and ignore their argument. The view-change notifier is set to null during setup
	 * and restored afterwards.
	 */
	public static TipManager_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new TipManager_(context.getApplicationContext());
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
