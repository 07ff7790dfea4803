/*
 * Concrete adapter built through the getInstance_ factories, which store the context and attach an
 * AvatarHelper_ before first use. Avatar loading is split across threads: fetchAvatar runs the
 * parent's lookup on a background executor, and the parent's updateImage call is then posted back
 * to the UI thread. getView therefore returns without waiting for any bitmap.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorremex.crossboss.android.helper.game.AvatarHelper_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class RecentOpponentsAdapter_ extends RecentOpponentsAdapter {
	private Context context_;
	private Object rootFragment_;

	private RecentOpponentsAdapter_(Context context) {
		context_ = context;
		init_();
	}

	private RecentOpponentsAdapter_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
		init_();
	}

	public static RecentOpponentsAdapter_ getInstance_(Context context) {
		return new RecentOpponentsAdapter_(context);
	}

	public static RecentOpponentsAdapter_ getInstance_(Context context,
			Object rootFragment) {
		return new RecentOpponentsAdapter_(context, rootFragment);
	}

	/**
	 * Sets the avatar helper from the stored context and copies that context into the parent field
	 * used for inflation and resources; rebind reruns it with a new context.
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
		// Posts the bitmap assignment to the UI thread with no delay, since views may only be
		// changed on the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				RecentOpponentsAdapter_.super.updateImage(bitmap, image);
			}
		}, 0);
	}

	@Override
	protected void fetchAvatar(final long id, final CircleImageView image, final boolean isOpponentTrial) {
		// The lookup runs off the UI thread; any Throwable is passed to the process's default
		// uncaught-exception handler as if thrown on that worker thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					RecentOpponentsAdapter_.super.fetchAvatar(id, image, isOpponentTrial);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
