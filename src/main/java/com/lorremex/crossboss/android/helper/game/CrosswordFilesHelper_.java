/*
 * Subclass that sets the context of CrosswordFilesHelper and keeps one instance for the process.
 */
package com.lorremex.crossboss.android.helper.game;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CrosswordFilesHelper_ extends CrosswordFilesHelper {

	private Context context_;

	private Object rootFragment_;

	private static CrosswordFilesHelper_ instance_;

	private CrosswordFilesHelper_(Context context) {
		context_ = context;
	}

	private CrosswordFilesHelper_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
	}

	/**
	 * Created on the first call from the application context and wired by init_; later calls
	 * return the same instance, and the previous view-change notifier is restored after setup.
	 */
	public static CrosswordFilesHelper_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new CrosswordFilesHelper_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier_);
		}
		return instance_;
	}

	private void init_() {
		context = context_;
	}
}
