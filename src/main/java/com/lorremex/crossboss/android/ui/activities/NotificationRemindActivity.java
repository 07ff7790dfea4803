package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lorremex.crossboss.android.helper.BroadcastHelper;

/**
 * Reminds that notifications are off for the app. Twin of NotificationWarningActivity for the case
 * where the permission cannot be requested: the action opens the app's notification settings.
 */
public class NotificationRemindActivity extends NoActionBarActivity {

    protected void openSettings() {
        Intent intent;
        // The per-app notification settings screen exists from API 26; before that the app's
        // details screen is the nearest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
        // As in NotificationWarningActivity, the screen closes and the match start is broadcast
        // with matchType, so the new-match screen goes on with the chosen match type.
        finish();
        BroadcastHelper.sendBroadcast(NotificationRemindActivity.this, "crossboss.MATCH_START",
                i -> i.putExtra("matchType", matchType));
    }
}
