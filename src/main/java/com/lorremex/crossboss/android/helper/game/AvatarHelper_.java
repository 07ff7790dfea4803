/*
 * Subclass of AvatarHelper that wires its injected fields, keeps one instance for the process and
 * enforces the threading of the annotated methods: loadAvatars is moved onto the background
 * executor, while getAvatar and getTrialAvatar check that they already run off the main thread.
 */
package com.lorremex.crossboss.android.helper.game;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.service.AvatarServiceImpl_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AvatarHelper_ extends AvatarHelper {

	private Context context_;

	private Object rootFragment_;

	private static AvatarHelper_ instance_;

	private AvatarHelper_(Context context) {
		context_ = context;
	}

	private AvatarHelper_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
	}

	/**
	 * Built once from the application context; the one-argument constructor leaves rootFragment_
	 * null, so the avatar service is obtained with no fragment.
	 */
	public static AvatarHelper_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new AvatarHelper_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier_);
		}
		return instance_;
	}

	private void init_() {
		prefs = SharedPreferenceManager_.getInstance_(context_);
		avatarService = AvatarServiceImpl_.getInstance_(context_, rootFragment_);
		dbContentProvider = DBContentProvider_.getInstance_(context_);
		context = context_;
	}

	@Override
	public void loadAvatars(final List<Long> playerIds) {
		// Returns at once; the task runs with no delay under the serial key loadAvatars, and any
		// throwable goes to the default uncaught handler. The caller's list is captured, so it is
		// changed later on the background thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "loadAvatars") {
			@Override
			public void execute() {
				try {
					AvatarHelper_.super.loadAvatars(playerIds);
				}
				catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public Bitmap getAvatar(long playerId) {
		// Fails fast when called on the main thread.
		BackgroundExecutor.checkBgThread();
		return (super.getAvatar(playerId));
	}

	@Override
	public Bitmap getTrialAvatar() {
		BackgroundExecutor.checkBgThread();
		return (super.getTrialAvatar());
	}
}
