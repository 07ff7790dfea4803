/*
 * Post-signup screen base: afterViews shows the saved display name on aliasButton, and
 * continueToGame opens the main screen and finishes this one.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.widget.Button;

public abstract class BaseAccountCreatedActivity extends NoActionBarActivity {

    Button aliasButton;

    protected void afterViews() {
        aliasButton.setText(prefs.getDisplayName());
    }

    protected void continueToGame() {
        MainActivity_.intent(this).start();
        finish();
    }
}
