/*
 * Subclass of MatchAdapter that assigns avatarHelper, prefs and context from the Context passed to
 * getInstance_ or rebind, and moves avatar work between threads. fetchAvatar and fetchTrialAvatar
 * run the base implementations as BackgroundExecutor tasks, while updateImage runs the base
 * implementation on the main thread. Any Throwable from a background task is handed to the default
 * uncaught exception handler rather than being dropped inside the executor.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MatchAdapter_ extends MatchAdapter {

    private Context context_;
    private Object rootFragment_;

    private MatchAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private MatchAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Builds a new adapter on every call; nothing is cached per context.
     */
    public static MatchAdapter_ getInstance_(Context context) {
        return new MatchAdapter_(context);
    }

    public static MatchAdapter_ getInstance_(Context context, Object rootFragment) {
        return new MatchAdapter_(context, rootFragment);
    }

    /**
     * Must finish before getView runs, since MatchAdapter reads prefs and context while binding
     * rows.
     */
    private void init_() {
        avatarHelper = AvatarHelper_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the Context and looks up the avatar helper and preference manager again for the new
     * one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void updateImage(final Bitmap bit, final CircleImageView image) {
        // fetchAvatar now completes on a background thread, so the base updateImage is moved back
        // to the main thread, the only thread allowed to change views.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MatchAdapter_.super.updateImage(bit, image);
            }
        }, 0L);
    }

    @Override
    protected void fetchAvatar(final long playerId, final CircleImageView image) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MatchAdapter_.super.fetchAvatar(playerId, image);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void fetchTrialAvatar(final CircleImageView image) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MatchAdapter_.super.fetchTrialAvatar(image);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
