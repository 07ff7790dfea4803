/*
 * Asks the user for a new password, sends it through AccountService, closes on success and shows a
 * dialog for the error codes it knows.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.AccountService;

public class PasswordActivity
        extends BaseABActivity
{

    AccountService accountService;
    EditText password;


    protected void afterViews()
    {
        initActionBar();
    }


    void okReceiver(Intent intent)
    {
        finish();
    }


    void errorReceiver(Intent intent)
    {
        // Only two error codes get a dialog; any other code falls through to logError and the user
        // sees nothing.
        CrossBossError error = CrossBossError.getByCode(BroadcastHelper.getErrorCode(intent));
        switch (error) {
            case INSECURE_PASSWORD:
                showInfoDialog(R.string.not_secure_password);
                break;
            case NOT_AVAILABLE_FOR_SOCIAL_NETWORK_USER:
                showInfoDialog(R.string.function_unavailable_for_facebook);
                break;
            default:
                // Log the error
                logError(intent);
        }
    }


    protected void onDone()
    {
        String passwordText = password.getText().toString();
        // Empty input stops here with a dialog; text made only of spaces is not empty and is sent.
        if (passwordText.isEmpty()) {
            showInfoDialog(R.string.password_missing);
            return;
        }

        // Nothing is returned here; the screen stays open until okReceiver calls finish.
        accountService.changePassword(passwordText);
    }
}
