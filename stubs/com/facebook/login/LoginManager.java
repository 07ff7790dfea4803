// Stand-in for the Facebook SDK's LoginManager. A login succeeds only for the stand-in user of the run, set
// with the Java system property
//   facebook.standin.id   Facebook id of the user who signs in (without it every login is cancelled)
// (facebook.standin.email and facebook.standin.friends: see com.facebook.GraphRequest).
// logInWithReadPermissions answers like the real dialog: later on the main looper, the activity gets
// onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, RESULT_OK or RESULT_CANCELED, null); passed on to
// the CallbackManager given to registerCallback, it makes the token and profile current and calls
// onSuccess, or calls onCancel; passed on to a CallbackManager with no callback registered, it still makes
// them current, as the SDK's static login callback does.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

import timber.log.Timber;

public class LoginManager {

    static final String ID_PROPERTY = "facebook.standin.id";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginResult pendingResult;

    private LoginManager() {
        CallbackManager.registerStaticCallback(CallbackManager.LOGIN_REQUEST_CODE, (resultCode, data) -> finishLogin(resultCode));
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            LoginResult result = finishLogin(resultCode);
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onCancel();
            }
        });
    }

    /** The pending login's result, its token and profile made current; null when the login was cancelled. */
    private LoginResult finishLogin(int resultCode) {
        LoginResult result = takePendingResult();
        if (resultCode != Activity.RESULT_OK || result == null) {
            return null;
        }
        AccessToken.setCurrentAccessToken(result.getAccessToken());
        Profile.setCurrentProfile(new Profile(result.getAccessToken().getUserId()));
        return result;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = System.getProperty(ID_PROPERTY, "");
        Timber.d("%s stand-in login %s for '%s'", "CB_FB", permissions, userId);
        LoginResult result = userId.isEmpty() ? null : new LoginResult(new AccessToken(userId));
        synchronized (this) {
            pendingResult = result;
        }
        CallbackManager.postActivityResult(activity, CallbackManager.LOGIN_REQUEST_CODE,
                result != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private synchronized LoginResult takePendingResult() {
        LoginResult result = pendingResult;
        pendingResult = null;
        return result;
    }
}
