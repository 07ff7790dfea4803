/*
 * Requests the POST_NOTIFICATIONS runtime permission when requestPermission is called. Whatever
 * the user answers, it logs the outcome, finishes the activity and broadcasts
 * crossboss.MATCH_START with the current matchType.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.Manifest;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.lorremex.crossboss.android.MatchType;
import com.lorremex.crossboss.android.helper.BroadcastHelper;

import timber.log.Timber;

public class NotificationWarningActivity extends NoActionBarActivity {

    /**
     * Defaults to UNDEFINED; the broadcast sends whatever value this holds when the permission
     * result arrives.
     */
    MatchType matchType =  MatchType.UNDEFINED;

    /**
     * Registered in a field initialiser, which runs before the activity starts, as
     * registerForActivityResult requires.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Timber.d("%s NotificationWarningActivity: notification permission is granted", "CB_GAME");
                } else {
                    Timber.d("%s NotificationWarningActivity: notification permission is denied", "CB_GAME");
                }
                // Finish and broadcast run for both outcomes, so a denial still sends MATCH_START.
                finish();
                BroadcastHelper.sendBroadcast(NotificationWarningActivity.this, "crossboss.MATCH_START",
                        intent -> intent.putExtra("matchType", matchType));
            });

    protected void requestPermission() {
        requestPermissionLauncher.launch(
                Manifest.permission.POST_NOTIFICATIONS);
    }
}
