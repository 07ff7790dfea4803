/*
 * Shared login outcome handling for social sign-up screens. Each handler dismisses the loading
 * dialog, and most record the outcome with the tracking manager and persist login details before
 * moving to the next screen. Every handler except a trial login clears doingWork.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;

import com.lorremex.crossboss.android.helper.PlayerLoginType;

public abstract class CreateSocialAccountActivity
    extends CreateAccountActivity
{

    protected String loginEmail = "";

    void onLoginFail(Intent intent) {
        dismissLoadingDialog();

        trackingManager.trackRegistrationFailed(PlayerLoginType.getLoginType(prefs, true), loginEmail);
        doingWork = false;
    }

    void onNeedAlias(Intent intent) {
        dismissLoadingDialog();

        // A missing playerId extra stores -1 as the player id.
        final long playerId = intent.getLongExtra("playerId", -1);
        prefs.setPlayerId(playerId);
        prefs.setEmail(loginEmail);
        prefs.setLoginType(getLoginType());
        // The preferences are written first, so the alias screen can read them. NEW_TASK and
        // CLEAR_TOP start it in a fresh task and drop activities above it.
        AliasActivity_
            .intent(this)
            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .start();
        finish();
        doingWork = false;
    }

    void loginReceiver(Intent intent) {
        boolean trialSolution = intent.getBooleanExtra("trial", false);
        // A trial login returns early, leaving the loading dialog shown and doingWork unchanged.
        if (trialSolution) {
            return;
        }

        dismissLoadingDialog();
        prefs.setLoginType(getLoginType());
        trackingManager.trackLoggedIn(getLoginType(), loginEmail);
        MainActivity_
            .intent(this)
            .start();
        finish();
        doingWork = false;
    }

    protected void trackRegistrationStarted() {
        trackingManager.trackRegistrationStarted(getLoginType());
    }
}
