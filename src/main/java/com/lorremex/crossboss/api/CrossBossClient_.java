/*
 * Supplies one shared CrossBossClient for the process. getInstance_ builds it on the first call
 * from the application context, fills its collaborator fields from their own getInstance_
 * factories, and then runs init, which needs those fields to be set. Later calls return that same
 * instance whatever context they pass. The AndroidAnnotations view notifier is cleared while the
 * instance is built and restored afterward.
 */
package com.lorremex.crossboss.api;

import android.content.Context;

import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.DeviceHelper_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.net.MessengerImpl_;
import com.lorremex.crossboss.api.service.LoginServiceImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CrossBossClient_
		extends CrossBossClient {

	private Context context_;
	private Object rootFragment_;

	private static CrossBossClient_ instance_;

	private CrossBossClient_(Context context) {
		context_ = context;
	}

	private CrossBossClient_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
	}

	public static CrossBossClient_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new CrossBossClient_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		deviceHelper = DeviceHelper_.getInstance_(context_);
		loginService = LoginServiceImpl_.getInstance_(context_, rootFragment_);
		messenger = MessengerImpl_.getInstance_(context_);
		prefs = SharedPreferenceManager_.getInstance_(context_);
		trackingManager = TrackingManager_.getInstance_(context_);
		// The base-class context field is set before init, because onConnect, topic naming and
		// message dispatch all read it.
		context = context_;
		init();
	}

}
