/*
 * Screen for changing the account email. newEmail holds a pending change. It is set on Done and
 * cleared on a validation or server error. When the login status arrives, it is saved to the
 * preferences only if it is still non-empty.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.AccountService;

public class EmailActivity
    extends BaseABActivity
{
    EditText email;

    AccountService accountService;

    /**
     * Empty means no change is pending, which is why onReceiveLoginStatus ignores status
     * broadcasts until Done has succeeded locally.
     */
    String newEmail = "";

    protected void afterViews() {
        initActionBar();
        email.setText(prefs.getEmail());
    }

    void errorReceiver(Intent intent) {
        final CrossBossError error = CrossBossError.getByCode(BroadcastHelper.getErrorCode(intent));
        // Only the two listed errors clear the pending email. Any other code leaves it set, so a
        // later status broadcast would still save it.
        switch (error) {
            case INVALID_EMAIL_FORMAT:
                newEmail = "";
                showInfoDialog(R.string.invalid_email);
                break;
            case EMAIL_TAKEN:
                newEmail = "";
                showInfoDialog(R.string.email_taken);
                break;
        }
    }

    protected void onReceiveLoginStatus(Intent intent) {
        // A status that arrives without a pending change does nothing.
        if (newEmail.isEmpty()) {
            return;
        }

        prefs.setEmail(newEmail);
        showInfoDialog(getString(R.string.email_activation_in_game) + " " + getString(R.string.spam_folder));
    }


    protected void doneClick() {
        newEmail = email.getText().toString().trim();
        if (!newEmail.matches("(?i)^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$")) {
            newEmail = "";
            showInfoDialog(R.string.invalid_email);
            return;
        } else if (newEmail.equals(prefs.getEmail())) {
            newEmail = "";
            showInfoDialog(R.string.email_taken);
            return;
        }

        accountService.changeEmail(newEmail);
    }

}
