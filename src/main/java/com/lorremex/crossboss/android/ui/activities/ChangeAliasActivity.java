/*
 * Lets the player change their display alias: the field starts with the stored display name,
 * doneClicked checks the trimmed text and asks accountService to change it, and the result arrives
 * later through onAliasChanged, onAliasTaken or errorReceiver. newAlias carries the requested
 * value from the request to those handlers.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.AccountService;
import com.lorremex.crossboss.entity.Player;

import timber.log.Timber;

public class ChangeAliasActivity extends BaseABActivity {

    EditText playerName;

    AccountService accountService;

    /**
     * Written by doneClicked and read by the reply handlers, so a success stores the exact string
     * that was sent.
     */
    private String newAlias = "";

    protected void afterViews() {
        initActionBar();
        setPlayerName(prefs.getDisplayName());
    }

    void onAliasChanged(Intent intent) {
        prefs.setDisplayName(newAlias);
        setPlayerName(newAlias);
        finish();
    }

    protected void setPlayerName(String name) {
        playerName.setText(name);
    }

    void onAliasTaken(Intent intent) {

        String suggestion = intent.getStringExtra("suggestion");
        // An empty or missing suggestion leaves the typed text in place; the dialog is shown
        // either way.
        if (!TextUtils.isEmpty(suggestion)) {
            setPlayerName(suggestion);
        }
        showInfoDialog(getString(R.string.name_taken), getString(R.string.close));
    }

    void errorReceiver(Intent intent) {
        CrossBossError error = CrossBossError.getByCode(BroadcastHelper.getErrorCode(intent));
        switch (error) {
            case EMPTY_USERNAME:
                Timber.e("Player username is empty");
                break;
            case USERNAME_IS_NOT_CHANGED:
                Timber.e("Alias was not changed");
                newAlias = Player.getValidUsername(newAlias);
                setPlayerName(newAlias);
                break;
        }
    }


    protected void doneClicked() {
        newAlias = playerName.getText().toString().trim();

        // Each check ends with a dialog and sends no request; for example a trimmed " a " has
        // length 1 and stops here.
        if (newAlias.length() < 2) {
            showInfoDialog(getString(R.string.username_short), getString(R.string.close));
            return;
        }

        if (!Player.isValidUsername(newAlias)) {
            showInfoDialog(getString(R.string.username_contains_invalid_characters), getString(R.string.close));
            return;
        }

        // Resubmitting the current display name gets the name-taken message without contacting the
        // service.
        if (newAlias.equals(prefs.getDisplayName())) {
            showInfoDialog(getString(R.string.name_taken), getString(R.string.close));
            return;
        }

        newAlias = Player.getValidUsername(newAlias);
        accountService.changeAlias(newAlias);

    }
}
