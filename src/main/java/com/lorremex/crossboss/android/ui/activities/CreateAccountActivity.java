/*
 * Base for account-creation screens. A doingWork flag stops overlapping requests, and a local
 * RECEIVED_ERROR broadcast clears that flag, tracks the failure, and shows a message or calls a
 * hook chosen by the error code. Subclasses supply createAccount and getLoginType, and can
 * override the email and social hooks.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossError;

import org.androidannotations.annotations.Receiver;

import timber.log.Timber;

public abstract class CreateAccountActivity extends NoActionBarActivity {
    /**
     * Set by canCreateAccount and cleared by errorReceiver or by subclasses on early exit; while
     * it is true, further create attempts are refused.
     */
    protected boolean doingWork;

    /**
     * Test-and-set without locking: the first call returns true, and a second call before the
     * reset returns false.
     */
    protected boolean canCreateAccount() {
        if (doingWork) return false;
        doingWork = true;
        return true;
    }

    @Receiver(actions = "crossboss.RECEIVED_ERROR", local = true)
    void errorReceiver(Intent intent) {
        dismissLoadingDialog();
        // Cleared first so the user can retry after any error.
        doingWork = false;

        int errorId = BroadcastHelper.getErrorCode(intent);
        CrossBossError error = CrossBossError.getByCode(errorId);

        String errorMessage = BroadcastHelper.getErrorMessage(intent);
        Timber.e("Error code = %s: %s", errorId, errorMessage);

        // getEmail returns null here unless a subclass overrides it.
        trackingManager.trackRegistrationError(getEmail(), errorId);

        switch (error) {
            case EMAIL_TAKEN:
                showInfoDialog(R.string.email_taken_register);
                break;
            case INVALID_EMAIL_FORMAT:
                showInfoDialog(R.string.invalid_email);
                break;
            case INSECURE_PASSWORD:
                showInfoDialog(R.string.not_secure_password);
                break;
            // The three social-account conflicts share one subclass hook.
            case SOCIAL_ID_TAKEN:
            case FACEBOOK_EMAIL_EXISTS:
            case FACEBOOK_ID_TAKEN:
                onSocialIdTaken();
                break;
            case NOT_AVAILABLE_FOR_SOCIAL_NETWORK_USER:
                onNotAvailableForSocialNetworkUser();
                break;
            case ILLEGAL_PLAYER_STATUS:
                // forget the stored player
                prefs.setPlayerId(-1l);
                break;
            case DEPRECATED_CLIENT_VERSION_ERROR:
                showInfoDialogWithExit(R.string.client_too_old);
                break;
            // Codes not listed above are only logged.
            default:
                logError(intent);
                break;
        }
    }

    protected String getEmail() {
        // overridden in CreateEmailAccountActivity
        return null;
    }

    protected abstract void createAccount();

    protected abstract String getLoginType();

    protected void onSocialIdTaken() {
        // no-op by default
    }

    protected void onNotAvailableForSocialNetworkUser() {
        // no-op by default
    }
}
