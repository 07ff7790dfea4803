/*
 * Offers two sign-up paths, opening the email or Facebook account activity, and finishes itself
 * whenever loginReceiver is called.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;

public class CreateFullAccountActivity extends NoActionBarActivity {

    protected void createEmailAccount() {
       CreateEmailAccountActivity_.intent(this).start();
    }

    protected void createFacebookAccount() {
        CreateFbAccountActivity_.intent(this).start();
    }

    void loginReceiver(Intent intent) {
        finish();
    }
}
