/*
 * Concrete adapter built through the getInstance_ factories, which store the context and attach an
 * AvatarHelper_ before any row is bound. fetchAvatar runs the parent's avatar lookup on a
 * background executor, and the parent's resulting updateImage call is posted back to the UI
 * thread, so rows bind without waiting for bitmaps.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorremex.crossboss.android.helper.game.AvatarHelper_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class StatisticsFriendsAdapter_ extends StatisticsFriendsAdapter {
	private Context context_;
	private Object rootFragment_;

	private StatisticsFriendsAdapter_(Context context) {
		context_ = context;
		init_();
	}

	private StatisticsFriendsAdapter_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
		init_();
	}

	public static StatisticsFriendsAdapter_ getInstance_(Context context) {
		return new StatisticsFriendsAdapter_(context);
	}

	public static StatisticsFriendsAdapter_ getInstance_(Context context,
			Object rootFragment) {
		return new StatisticsFriendsAdapter_(context, rootFragment);
	}

	/**
	 * Sets the avatar helper and the parent's context field from the stored context; rebind reruns
	 * this with a new context.
	 */
	private void init_() {
		avatarHelper = AvatarHelper_.getInstance_(context_);
		context = context_;
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	@Override
	protected void updateImage(final Bitmap bitmap, final CircleImageView image) {
		// Posts the bitmap assignment to the UI thread with zero delay, since views may only be
		// changed there.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StatisticsFriendsAdapter_.super.updateImage(bitmap, image);
			}
		}, 0);
	}

	@Override
	protected void fetchAvatar(final long id, final CircleImageView image) {
		// The lookup runs on a worker thread; any Throwable goes to the process's default
		// uncaught-exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					StatisticsFriendsAdapter_.super.fetchAvatar(id, image);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
