/*
 * Email-and-password sign-in screen built on LoginActivity: it checks the typed email and
 * password, records tracking events and starts login or password-reset requests through
 * loginService, showing a loading dialog meanwhile. The doingWork flag shared with the parent
 * makes forgotPassword return early while a request runs, and it is cleared when validation fails
 * or a result receiver runs.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.EmailHelper;
import com.lorremex.crossboss.android.helper.SystemKeyboardHelper;
import com.lorremex.crossboss.api.service.LoginService;

public class EmailLoginActivity extends LoginActivity {

  EditText emailEdit;

  EditText passwordEdit;

  ConstraintLayout root;

  SystemKeyboardHelper systemKeyboardHelper;

  private Dialog dialog;

  boolean isNotificationShown = false;

  protected LoginService loginService;

  protected void afterViews() {

    // Prefills the field with the email stored in prefs.
    emailEdit.setText(prefs.getEmail());

    systemKeyboardHelper.hideOnExternalTap(root);
  }

  @Override
  protected void login() {
    if (!canLogin()) {
      return;
    }

    String email = getEmail();
    String password = passwordEdit.getText().toString();

    if (!EmailHelper.isValidEmail(email)) {
      showInfoDialog(R.string.invalid_email);
      // Cleared so a later tap can retry once the input is fixed.
      doingWork = false;
      return;
    }

    if (password.isEmpty()) {
      showInfoDialog(R.string.password_missing);
      doingWork = false;
      return;
    }

    trackingManager.trackCrossBossLogin(email, !password.isEmpty());
    showLoadingDialog();
    // Kept for the tracking callbacks, which report this address instead of rereading the field.
    loginEmail = email;
    loginService.login(email, password);
  }

  protected void forgotPassword() {
    if (doingWork) {
      return;
    }
    String email = getEmail();
    if (!EmailHelper.isValidEmail(email)) {
      showInfoDialog(R.string.invalid_email);
    } else {
      trackingManager.trackCrossBossForgot(email, !isEmptyPassword());
      // Set before the request so repeat taps return early until okReceiver or createDialog clears
      // it.
      doingWork = true;
      showLoadingDialog();
      loginService.forgotPassword(email);
    }
  }

  void okReceiver(Intent intent) {
    dismissLoadingDialog();
    doingWork = false;
    showInfoDialog(getString(R.string.new_password_has_been_sent) + " " +
        getString(R.string.spam_folder));
  }

  void needAliasReceiver(Intent intent) {
    // One-shot skip: when the flag is set, this broadcast only resets it and shows nothing.
    if (isNotificationShown) {
      isNotificationShown = false;
      return;
    }
    dismissLoadingDialog();
    String error = getString(R.string.need_verification) + " " + getString(R.string.spam_folder);
    // Dismisses any earlier dialog so only one is held in dialog.
    cleanInfoDialog();
    createDialog(error);
  }

  protected void createDialog(String error) {
    dialog = dialogHelper.showDialog(error);
    doingWork = false;
  }

  protected void cleanInfoDialog() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  @Override
  protected void onDestroy() {
    cleanInfoDialog();
    super.onDestroy();
  }

  @Override
  protected void trackSuccessfulLogin() {
    trackingManager.trackCrossBossLoggedIn(loginEmail, !isEmptyPassword());
  }

  @Override
  protected void trackLoginFailure() {
    trackingManager.trackCrossBossLoginFailed(loginEmail, !isEmptyPassword());
  }

  @Override
  protected String getEmail() {
    return emailEdit.getText().toString().trim();
  }

  @Override
  protected String getLoginType() {
    return "cb";
  }

  private boolean isEmptyPassword() {
    return passwordEdit.getText().toString().isEmpty();
  }

  @Override
  public void onBackPressed() {
    // Brings an existing InitialActivity forward instead of stacking a new one, then closes this
    // screen.
    InitialActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).start();
    finish();
  }
}
