/*
 * Help screen on top of the purchase screen base, with a tips switch, a tip reset, a rules link, a
 * support email and a server address editor. afterViews sets the tips checkbox from stored
 * preferences, shows the version and hides the help caption button; the click handlers then act on
 * prefs, trackingManager and the client.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorremex.crossboss.android.BuildConfig;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.DeviceHelper;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.ui.adapters.PurchasePanel;

import java.net.URI;

import timber.log.Timber;

public class HelpActivity
    extends BasePurchaseActivity
{

    CheckBox showTipsCB;

    TextView gameVersion;

    TextView apiUrl;

    protected PurchasePanel purchasePanel;

    @Override
    public PurchasePanel getPurchasePanel() {
        Timber.tag("CB_BILLING").d("Getting purchase panel %s", purchasePanel);
        return purchasePanel;
    }

    protected DialogHelper dialogHelper;

    protected DeviceHelper deviceHelper;

    @Override
    protected void afterViews() {
        super.afterViews();
        initActionBar();
        showTipsCB.setChecked(prefs.needShowTips());

        // The version text shows both the version name and the version code from the build.
        gameVersion.setText(getString(R.string.game_version_s, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        findViewById(R.id.caption_help_button).setVisibility(View.INVISIBLE);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled; returning false leaves other editor actions to their
        // default behavior.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String url = v.getText().toString().trim();
            URI uri;
            try {
                // A string URI.create rejects is logged and the event is still consumed, leaving
                // the current server unchanged.
                uri = URI.create(url);
            } catch (IllegalArgumentException e) {
                Timber.w(e, "Invalid server url %s", url);
                return true;
            }
            // Reconnect is turned off and the session closed before the new address is stored and
            // handed to the client.
            client.setNeedReconnect(false);
            client.logout();
            prefs.setServerUrl(url);
            client.setServerUrl(uri);
            return true;
        }
        return false;
    }

    protected void showTipsChanged(boolean enabled) {
        // Tracks only a real change of the setting but always writes the value.
        if (prefs.needShowTips() != enabled) {
            trackingManager.trackTipsSwitch(enabled, false);
        }
        prefs.setNeedShowTips(enabled);
    }

    protected void resetTips() {
        dialogHelper.showConfirmDialog(getString(R.string.confirm_reset_tips), R.string.reset, R.string.cancel,
            dialog -> {
                trackingManager.trackTipsReset();
                // Confirming sets the round counter back to zero.
                prefs.setRoundCounter(0);
                dialog.dismiss();
            });
    }

    protected void rulesClick() {
        RulesActivity_.intent(this).start();
    }

    protected void emailClick() {
        Timber.d("%s sending email...", "CB_GAME");

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
            "mailto", getString(R.string.support_mail), null));

        // Device details go into the mail body next to the version name and code.
        emailIntent.putExtra(Intent.EXTRA_TEXT, deviceHelper.getDeviceInfo(
            BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
    }
}
