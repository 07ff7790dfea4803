/*
 * Trial new-match screen whose two account hooks open the email and Facebook account-creation
 * screens.
 */
package com.lorremex.crossboss.android.ui.activities;

public class NewTrialMatchActivity extends BaseNewMatchActivity {

    protected void createEmailAccount() {
        CreateEmailAccountActivity_.intent(this).start();
    }

    protected void createFbAccount() {
        CreateFbAccountActivity_.intent(this).start();
    }
}
