/*
 * Reports login attempts, successes and failures to trackingManager, each tagged with the
 * subclass's getLoginType(); successes also carry loginEmail.
 */
package com.lorremex.crossboss.android.ui.activities;

public abstract class SocialLoginActivity extends LoginActivity {

    protected void trackLogin() {
        trackingManager.trackLogin(getLoginType());
    }


    @Override
    protected void trackSuccessfulLogin() {
        trackingManager. trackLoggedIn(getLoginType(), loginEmail);
    }

    @Override
    protected void trackLoginFailure() {
        trackingManager.trackFailedLogin(getLoginType());
    }

}
