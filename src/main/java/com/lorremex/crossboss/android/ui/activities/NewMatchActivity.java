/*
 * Adds Facebook sharing and email invites to the new-match screen. A successful share logs a
 * social event through achievementService when the client is connected. Otherwise isSocialShared
 * remembers the share and loginReceiver logs it the next time it is called.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.social.SocialUrlProvider;
import com.lorremex.crossboss.api.service.AchievementService;
import com.lorremex.crossboss.entity.LogEvent;

import timber.log.Timber;

/**
 * Extends BaseNewMatchActivity and adds social networking calls.
 */
public class NewMatchActivity extends BaseNewMatchActivity {

    AchievementService achievementService;

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    private boolean isSocialShared = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; onActivityResult forwards results to it so share outcomes
        // reach the callback below.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                onSocialShared();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Timber.e(error);
            }
        });
    }

    void loginReceiver(Intent intent) {
        if (isSocialShared) {
            onSocialShared();
        }
    }

    /**
     * When connected, it logs the event and clears the pending flag. When not connected, it only
     * sets the flag, so several offline shares still log one event later.
     */
    private void onSocialShared() {
        if (client.isConnected()) {
            achievementService.logEvent(LogEvent.SOCIAL.getCode());
            isSocialShared = false;
        } else {
            isSocialShared = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with null data are passed neither to the superclass nor to the Facebook callback
        // manager.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    protected void emailInvite() {
        // Skipped while the activity is finishing. The body is the invite text, a space, then the
        // redirection URL, and the subject is URI-encoded into the mailto query.
        if (!isFinishing()) {
            String subject = getString(R.string.app_name);
            String body = getString(R.string.inviteTextNormal) + " " + SocialUrlProvider.getRedirectionUrl(this);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto: ?subject=" + Uri.encode(subject)));
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        }
    }
}
