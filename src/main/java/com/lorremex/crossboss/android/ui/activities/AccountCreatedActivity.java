/*
 * Closes this screen when a local crossboss.LOGIN_OK broadcast arrives; everything else comes from
 * BaseAccountCreatedActivity.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;

import org.androidannotations.annotations.Receiver;

public class AccountCreatedActivity extends BaseAccountCreatedActivity {

    @Receiver(actions = "crossboss" + ".LOGIN_OK", local = true)
    void loginReceiver(Intent intent) {
        finish();
    }
}
