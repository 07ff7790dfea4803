/*
 * Connects the friend adapter to a context and to background avatar loading. init_ creates an
 * avatar helper and fills the inherited context field, and rebind repeats both steps for a new
 * context. fetchAvatar runs the base lookup and its tag check as a background task, and
 * updateImage moves the final bitmap setting onto the UI thread.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorremex.crossboss.android.helper.game.AvatarHelper_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class CBFriendAdapter_
    extends CBFriendAdapter
{
    private Context context_;
    private Object rootFragment_;

    private CBFriendAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private CBFriendAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CBFriendAdapter_ getInstance_(Context context) {
        return new CBFriendAdapter_(context);
    }

    public static CBFriendAdapter_ getInstance_(Context context, Object rootFragment) {
        return new CBFriendAdapter_(context, rootFragment);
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
        // Posted to the main thread because the caller runs in the background task below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendAdapter_.super.updateImage(bitmap, image);
            }

        }
        , 0L);
    }

    @Override
    protected void fetchAvatar(final long id, final CircleImageView image) {
        // The lookup runs off the main thread, so getView returns before the avatar is ready.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendAdapter_.super.fetchAvatar(id, image);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

}
