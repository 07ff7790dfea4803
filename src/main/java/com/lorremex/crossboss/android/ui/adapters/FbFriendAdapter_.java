/*
 * Subclass of FbFriendAdapter that fills avatarHelper and context from a supplied Context and
 * moves the base class's image work between threads. fetchAvatar runs the base implementation as a
 * BackgroundExecutor task, and updateImage runs the base implementation on the main thread through
 * UiThreadExecutor. As a result, avatar loading happens off the main thread, while the
 * CircleImageView is only changed on it.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorremex.crossboss.android.helper.game.AvatarHelper_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class FbFriendAdapter_ extends FbFriendAdapter {

    private Context context_;
    private Object rootFragment_;

    private FbFriendAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private FbFriendAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FbFriendAdapter_ getInstance_(Context context) {
        return new FbFriendAdapter_(context);
    }

    public static FbFriendAdapter_ getInstance_(Context context, Object rootFragment) {
        return new FbFriendAdapter_(context, rootFragment);
    }

    /**
     * Resolves an AvatarHelper_ for context_ and copies context_ into the inherited context field.
     * Both constructors and rebind call it.
     */
    private void init_() {
        avatarHelper = AvatarHelper_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps in a new Context and reruns init_, so the avatar helper is looked up again for the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void updateImage(final Bitmap bit, final CircleImageView image) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbFriendAdapter_.super.updateImage(bit, image);
            }
        }, 0L);
    }

    @Override
    protected void fetchAvatar(final long id, final CircleImageView image) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbFriendAdapter_.super.fetchAvatar(id, image);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
