/*
 * Lets a user choose an alias. createAlias trims the typed name, rejects names shorter than two
 * characters or failing Player.isValidUsername, marks itself busy and sends the normalized name
 * through AccountService. The reply arrives through loginReceiver, which stores the name and opens
 * AccountCreatedActivity_, or through errorReceiver or onAliasTaken, which clear the busy flag.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.PlayerLoginType;
import com.lorremex.crossboss.android.helper.SystemKeyboardHelper;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.AccountService;
import com.lorremex.crossboss.entity.Player;

import timber.log.Timber;

public class AliasActivity
        extends NoActionBarActivity {

    EditText aliasEdit;
    ConstraintLayout root;

    SystemKeyboardHelper systemKeyboardHelper;
    AccountService accountService;

    private boolean doingWork = false;
    private String chosenName = "";

    protected void afterViews() {
        systemKeyboardHelper.hideOnExternalTap(root);
    }

    void loginReceiver(Intent intent) {

        // chosenName holds the normalized value from the latest createAlias call.
        prefs.setDisplayName(chosenName);
        trackingManager.trackRegistered(PlayerLoginType.getLoginType(prefs, true), prefs.getEmail());
        AccountCreatedActivity_.intent(this).start();
        finish();
    }

    void errorReceiver(Intent intent) {

        doingWork = false;
        int code = BroadcastHelper.getErrorCode(intent);
        CrossBossError e = CrossBossError.getByCode(code);

        // Codes other than those listed only clear the busy flag; no message is logged or shown.
        switch (e) {

            case EMPTY_USERNAME:
                Timber.e("Player username must be empty");
                break;
            case USERNAME_IS_NOT_CHANGED:
                Timber.e("Alias was not changed");
                break;
            case UNSUPPORTED_GAME_CENTER:
                Timber.e("GameCenter players are not active");
                break;
            case FACEBOOK_EMAIL_EXISTS:
                Timber.e("GameCenter player with gameCenterAlias {} is not found or already migrated");
                break;
            case USERNAME_NOT_SET:
                Timber.e("Username must be set");
                break;
            default:
                break;
        }
    }

    protected void setAlias(String alias) {

        aliasEdit.setText(alias);
    }

    protected void createAlias() {

        // Blocks a second request while one is pending. Only errorReceiver and onAliasTaken clear
        // the flag, so a lost reply leaves further taps ignored.
        if (doingWork) {
            return;
        }

        trackingManager.trackCreateAlias(prefs.getEmail());
        chosenName = aliasEdit.getText().toString().trim();

        // The length is checked after trimming: " a " becomes "a", with length 1, and shows the
        // too-short dialog without calling the service.
        if (chosenName.length() < 2) {
            showAliasDialog(R.string.username_short);
            return;
        }

        if (!Player.isValidUsername(chosenName)) {
            showAliasDialog(R.string.username_contains_invalid_characters);
            return;
        }

        doingWork = true;
        chosenName = Player.getValidUsername(chosenName);
        accountService.chooseAlias(chosenName);
    }

    void onAliasTaken(Intent intent) {

        doingWork = false;
        // A missing or empty suggestion leaves the typed text unchanged.
        String alias = intent.getStringExtra("suggestion");

        if (!TextUtils.isEmpty(alias)) {
            setAlias(alias);
        }

        dialogHelper.showInfoDialog(getString(R.string.name_taken), getString(R.string.close), null);
    }

    private void showAliasDialog(int resId) {

        showInfoDialog(getString(resId), getString(R.string.close));
    }

    @Override
    public void onBackPressed() {

        // Finishes this activity and those below it with the same affinity, instead of returning
        // to the previous screen.
        finishAffinity();
    }
}
