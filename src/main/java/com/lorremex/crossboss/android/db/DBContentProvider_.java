/*
 * Process-wide singleton subclass of the provider: getInstance_ creates it once with the
 * application context and copies that context into the inherited field. init_ assigns the field
 * directly rather than calling setContext, so DAO creation still waits for an explicit setContext
 * call.
 */
package com.lorremex.crossboss.android.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DBContentProvider_ extends DBContentProvider {
	private Context context_;
	private Object rootFragment_;
	private static DBContentProvider_ instance_;

	private DBContentProvider_(Context context) {
		context_ = context;
	}

	private DBContentProvider_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
	}

	public static DBContentProvider_ getInstance_(Context context) {
		if (instance_ == null) {
			// The current view-change notifier is swapped out while the instance is built and
			// restored afterwards.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
					.replaceNotifier(null);
			instance_ = new DBContentProvider_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		this.context = context_;
	}
}
