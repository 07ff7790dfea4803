/*
 * Base for entry screens that send the user to registration, email login or Facebook login and
 * react to login outcomes. A finished login opens the main screen, a missing alias opens the alias
 * screen, and errors are sorted by CrossBossError.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossError;

public class InitialActivity extends NoActionBarActivity {

    protected void newbie() {
        prefs.setPlayerId(-1L);
        ChooseRegistrationActivity_.intent(this).start();
    }

    protected void emailLogin() {
        EmailLoginActivity_.intent(this).start();
    }

    protected void facebookLogin() {
        FbLoginActivity_.intent(this).start();
    }

    void onNeedAlias(Intent intent) {
        // NEW_TASK with CLEAR_TOP reuses an existing alias screen and clears the screens above it;
        // finish() then removes this screen.
        AliasActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    void loginReceiver(Intent intent) {
        MainActivity_.intent(this).start();
        finish();
    }

    void errorReceiver(Intent intent) {
        CrossBossError error = CrossBossError.getByCode(BroadcastHelper.getErrorCode(intent));
        // A client-version error ends in an exit dialog, the listed input errors are left alone,
        // and any other error logs out unless this screen is already finishing.
        switch (error) {
            case DEPRECATED_CLIENT_VERSION_ERROR:
                showInfoDialogWithExit(R.string.client_too_old);
                break;
            case INVALID_EMAIL_FORMAT:
            case NO_PLAYER_FOUND:
            case EMAIL_TAKEN:
            case EMPTY_USERNAME:
            case EMPTY_ALIAS_AND_EMAIL:
            case INSECURE_PASSWORD:
            case INCOMPLETE_EMAIL_VALIDATION:
                break;
            default:
                if (!isFinishing()) {
                    client.logout();
                }
        }
    }

}
