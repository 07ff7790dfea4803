/*
 * Wraps Facebook SDK login, logout, login-state checks and link sharing in static calls. Callers
 * pass an FbCallback, which supplies the activity that hosts the login or share UI, an optional
 * CallbackManager, the login result callback and an onShared hook. Both login and share register
 * their result callbacks only when a CallbackManager is present, so without one the flow still
 * starts but no result reaches the caller.
 */
package com.lorremex.crossboss.android.helper.social;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import timber.log.Timber;

public class FbHelper {

    /**
     * Logged in means only that the SDK holds a cached current profile; no access token is
     * inspected.
     */
    public static boolean isFbLoggedIn() {
        Profile profile = Profile.getCurrentProfile();
        return profile != null;
    }

    public static void login(FbCallback fbCallback) {
        // Registering against the caller's CallbackManager lets the activity's result be routed
        // back to getFbCallback; when it is null, login still opens but its outcome goes
        // unreported here.
        if (fbCallback.getCallbackManager() != null) {
            LoginManager.getInstance().registerCallback(fbCallback.getCallbackManager(), fbCallback.getFbCallback());
        }
        // Asks for three read permissions in one request; the user may grant only some of them.
        LoginManager.getInstance().logInWithReadPermissions(
                fbCallback.getActivity(),
                Arrays.asList("public_profile", "email", "user_friends"));
    }

    public static void logout() {
        LoginManager.getInstance().logOut();
    }

    public static void share(FbCallback fbCallback, Uri shareUrl) {
        // When the dialog cannot present link content, the method logs and returns without calling
        // any FbCallback method.
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            Timber.e("%s FB share dialog cant show link: %s", "CB_APP", shareUrl);
            return;
        }
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(shareUrl)
                .build();

        ShareDialog shareDialog = new ShareDialog(fbCallback.getActivity());
        if (fbCallback.getCallbackManager() != null) {
            // Only a successful share reaches the caller, through onShared; a cancel is ignored
            // and an error is only logged.
            shareDialog.registerCallback(fbCallback.getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    fbCallback.onShared();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    Timber.e(error);
                }
            });
        }
        shareDialog.show(content);
    }

    /**
     * Caller-side contract: getActivity hosts both dialogs, and getCallbackManager may be null,
     * which skips all result delivery.
     */
    public interface FbCallback {

        Activity getActivity();

        CallbackManager getCallbackManager();

        FacebookCallback<LoginResult> getFbCallback();

        void onShared();
    }
}
