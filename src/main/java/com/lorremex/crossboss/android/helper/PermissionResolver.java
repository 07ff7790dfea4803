/*
 * Decides whether a match flow may go on with respect to notifications, possibly opening a prompt
 * screen that carries the match type. It returns true when notifications are enabled or no prompt
 * is due, and false right after starting a warning or reminder activity. Each prompt's preference
 * flag is cleared once it is shown, so the same prompt is not started again unless that flag is
 * set back to true.
 */
package com.lorremex.crossboss.android.helper;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.lorremex.crossboss.android.MatchType;
import com.lorremex.crossboss.android.ui.activities.NotificationRemindActivity_;
import com.lorremex.crossboss.android.ui.activities.NotificationWarningActivity_;

public class PermissionResolver {
    public static boolean checkNotificationPermission(Context context, SharedPreferenceManager prefs, MatchType matchType) {
        // On API 33 and above the warning screen takes precedence over the reminder, and finding
        // notifications enabled also clears any pending warning.
        if (Build.VERSION.SDK_INT >= 33) {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                prefs.setNeedShowNotificationWarning(false);
                return true;
            } else {
                if (prefs.needShowNotificationWarning()) {
                    NotificationWarningActivity_.intent(context)
                            .matchType(matchType)
                            .start();
                    prefs.setNeedShowNotificationWarning(false);
                    return false;
                } else if (prefs.needShowNotificationRemind()) {
                    NotificationRemindActivity_.intent(context)
                            .matchType(matchType)
                            .start();
                    prefs.setNeedShowNotificationRemind(false);
                    return false;
                }
                return true;
            }
        } else {
            // Below API 33 only the reminder screen is used, and the warning flag is never read or
            // changed.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                return true;
            }
            if (prefs.needShowNotificationRemind()) {
                NotificationRemindActivity_.intent(context)
                        .matchType(matchType)
                        .start();
                prefs.setNeedShowNotificationRemind(false);
                return false;
            } else {
                return true;
            }
        }
    }
}
