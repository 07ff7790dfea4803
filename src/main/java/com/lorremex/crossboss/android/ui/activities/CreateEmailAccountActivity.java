/*
 * Email-and-password registration screen. afterViews fills in the stored email; the create button
 * checks the input, saves the email, shows a loading dialog and asks LoginService to create the
 * account. Success arrives as a LOGIN_OK broadcast, which shows a verification notice and then
 * restarts into the email login screen; failures arrive through the parent's error receiver.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.EmailHelper;
import com.lorremex.crossboss.android.helper.SystemKeyboardHelper;
import com.lorremex.crossboss.api.service.LoginService;
import com.lorremex.crossboss.api.service.LoginServiceImpl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_account)
public class CreateEmailAccountActivity extends CreateAccountActivity {
    @Bean(LoginServiceImpl.class)
    protected LoginService loginService;

    @ViewById(R.id.email_edit)
    EditText emailEdit;
    @ViewById(R.id.password_edit)
    EditText passwordEdit;
    @ViewById(R.id.root)
    ConstraintLayout root;
    @Bean
    SystemKeyboardHelper systemKeyboardHelper;

    @AfterViews
    protected void afterViews() {
        emailEdit.setText(prefs.getEmail());
        systemKeyboardHelper.hideOnExternalTap(root);
    }

    @Click(R.id.create_account_button)
    protected void createAccount() {
        if (!canCreateAccount()) {
            return;
        }

        String email = getEmail();
        String password = passwordEdit.getText().toString();

        // canCreateAccount has already set doingWork, so every early return must clear it or later
        // clicks are refused.
        if (!EmailHelper.isValidEmail(email)) {
            showInfoDialog(R.string.invalid_email);
            doingWork = false;
            return;
        }

        if (password.isEmpty()) {
            showInfoDialog(R.string.password_missing);
            doingWork = false;
            return;
        }

        // The second argument is always true here, since an empty password returned above.
        trackingManager.trackCrossBossRegistrationStarted(email, !TextUtils.isEmpty(password));

        // Saved before the request, so the email is filled in next time even if creation fails.
        prefs.setEmail(email);
        showLoadingDialog();
        loginService.createEmailAccount(email, password);
    }

    @Override
    protected String getLoginType() {
        return "cb";
    }

    @Receiver(actions = "crossboss.LOGIN_OK", local = true)
    void loginReceiver(Intent intent) {
        dismissLoadingDialog();
        dialogHelper.showOkDialog(getString(R.string.need_verification) + " " + getString(R.string.spam_folder), () -> {
            // NEW_TASK together with CLEAR_TASK empties the back stack, so the login screen
            // becomes the only activity.
            EmailLoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).extra("notified", true).start();
            finish();
        });
        // Cleared right after the dialog is shown, not when the user confirms it.
        doingWork = false;
    }

    protected String getEmail() {
        return emailEdit.getText().toString().trim();
    }
}
