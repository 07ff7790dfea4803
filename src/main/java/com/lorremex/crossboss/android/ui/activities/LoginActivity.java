/*
 * Base class for login screens: it turns the outcome of a login attempt into navigation, stored
 * preferences and messages, while subclasses supply the login call, the login type and tracking.
 * canLogin and the doingWork flag stop a second attempt from starting while one is pending. Every
 * result handler and onConnectionChanged clear the flag again.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossError;

@SuppressWarnings("unused")
public abstract class LoginActivity extends NoActionBarActivity implements ReconnectApplicable {

    protected boolean doingWork;
    protected String loginEmail = "";

    /**
     * The first call sets doingWork and returns true; later calls return false until a result
     * handler or onConnectionChanged resets it.
     */
    protected boolean canLogin() {
        if (doingWork) {
            return false;
        }
        doingWork = true;
        return true;
    }

    protected void onConnectionChanged() {
        doingWork = false;
    }

    void onNeedAlias(Intent intent) {
        dismissLoadingDialog();
        // Falls back to -1 when the intent carries no playerId extra.
        long playerId = intent.getLongExtra("playerId", -1);
        prefs.setPlayerId(playerId);
        prefs.setEmail(loginEmail);
        prefs.setLoginType(getLoginType());
        // The two flags are distinct bits, so adding them gives the same value as combining them
        // with |.
        AliasActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        finish();
        doingWork = false;
    }

    void onLoginFail(Intent intent) {
        dismissLoadingDialog();
        trackLoginFailure();
        showInfoDialog(R.string.wrong_password);
        doingWork = false;
    }

    void loginReceiver(Intent intent) {
        dismissLoadingDialog();
        prefs.setEmail(loginEmail);
        trackSuccessfulLogin();
        MainActivity_.intent(this).start();
        finish();
        doingWork = false;
    }

    void errorReceiver(Intent intent) {
        dismissLoadingDialog();
        doingWork = false;
        int errorCode = BroadcastHelper.getErrorCode(intent);
        CrossBossError error = CrossBossError.getByCode(errorCode);
        trackingManager.trackLoginError(getEmail(), errorCode);
        // ILLEGAL_PLAYER_STATUS only resets the stored player id to -1 and shows nothing. Errors
        // not listed here are only logged.
        switch (error) {
            case DEPRECATED_CLIENT_VERSION_ERROR:
                showInfoDialogWithExit(R.string.client_too_old);
                break;
            case ILLEGAL_PLAYER_STATUS:
                prefs.setPlayerId(-1L);
                break;
            case INVALID_EMAIL_FORMAT:
                showInfoDialog(R.string.invalid_email);
                break;
            case INCOMPLETE_EMAIL_VALIDATION:
                showInfoDialog(getString(R.string.activation_email_prompt) + " " + getString(R.string.spam_folder));
                break;
            case NO_PLAYER_FOUND:
                showInfoDialog(R.string.no_user_for_email);
                break;
            case NOT_AVAILABLE_FOR_SOCIAL_NETWORK_USER:
                onNotAvailableForSocialNetworkUser();
                break;
            case SOCIAL_ID_TAKEN:
                onSocialIdTaken();
                break;
            case REGULAR_PLAYER_AS_TRIAL:
                showInfoDialog(R.string.username_short);
                break;
            default:
                logError(intent);
        }
    }

    protected void onNotAvailableForSocialNetworkUser() {
        // Do nothing by default
    }

    protected void onSocialIdTaken() {
        // Do nothing by default
    }

    protected abstract void trackLoginFailure();

    protected abstract void trackSuccessfulLogin();

    protected abstract void login();

    protected abstract String getLoginType();

    /**
     * Defaults to null, which is what trackLoginError receives unless a subclass overrides this.
     */
    protected String getEmail() {
        return null;
    }

}
