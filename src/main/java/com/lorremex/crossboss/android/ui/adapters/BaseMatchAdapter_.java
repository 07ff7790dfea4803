/*
 * Wires the match adapter to its context and moves avatar work off the main thread. init_ creates
 * an avatar helper for the context and copies the context into the inherited field, and rebind
 * repeats both steps for a new context. fetchAvatar and fetchTrialAvatar run the base lookups as
 * background tasks, and updateImage posts the bitmap back to the UI thread, so a fetch returns at
 * once and the image appears later.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorremex.crossboss.android.helper.game.AvatarHelper_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class BaseMatchAdapter_
    extends BaseMatchAdapter
{
    private Context context_;
    private Object rootFragment_;

    private BaseMatchAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private BaseMatchAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static BaseMatchAdapter_ getInstance_(Context context) {
        return new BaseMatchAdapter_(context);
    }

    public static BaseMatchAdapter_ getInstance_(Context context, Object rootFragment) {
        return new BaseMatchAdapter_(context, rootFragment);
    }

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
        // Setting the bitmap must happen on the main thread, while the fetch methods that call
        // this run on a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseMatchAdapter_.super.updateImage(bitmap, image);
            }

        }
        , 0L);
    }

    @Override
    protected void fetchAvatar(final long playerId, final CircleImageView image) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                // A failure inside the background task is passed, with the worker thread, to the
                // default uncaught exception handler, so it is reported as if it had gone
                // uncaught.
                try {
                    BaseMatchAdapter_.super.fetchAvatar(playerId, image);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void fetchTrialAvatar(final CircleImageView image) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The trial avatar lookup fails the same way a player lookup does.
                    BaseMatchAdapter_.super.fetchTrialAvatar(image);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

}
