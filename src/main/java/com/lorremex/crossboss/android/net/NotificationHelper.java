/*
 * Posts one app notification, with the app name as its title and the given message as its body,
 * and can clear every notification the app has posted. On API 26 and later, sendNotification first
 * registers a channel whose id is the app name plus a sound or no-sound suffix. It then builds the
 * notification against that same id, taken from getChannelId, so the channel and the notification
 * agree. Tapping the notification opens either a view intent for the deep URL or the splash
 * screen. Every notification uses one fixed id, so a new one replaces the one shown before.
 */
package com.lorremex.crossboss.android.net;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.config.ClientConfig;
import com.lorremex.crossboss.android.ui.activities.SplashActivity_;

import timber.log.Timber;

public class NotificationHelper {

    /**
     * Shared by every notify call, so each new notification replaces the previous one instead of
     * stacking beside it.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String SOUND_CHANNEL_ID_SUFFIX = "_sound";
    private static final String SOUND_CHANNEL_NAME_SUFFIX = " CHANNEL #2";
    private static final String NO_SOUND_CHANNEL_ID_SUFFIX = "_no_sound";
    private static final String NO_SOUND_CHANNEL_NAME_SUFFIX = " CHANNEL #1";

    public static void sendNotification(Context context, boolean hasSound, String message, String deepUrl) {
        Timber.d("%s sendNotification: %s", "CB_CONNECTION", message);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr == null) {
            Timber.e("%s no system notification service located", "CB_API");
            return;
        }
        String appName = context.getString(R.string.app_name);
        // The sound is a raw-resource URI built from the package name. It is null when hasSound is
        // false, and that null also selects the silent channel below.
        Uri sound = hasSound ? Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.cb_notification) : null;
        // Channels exist only from API 26. There a notification posted to a channel id that was
        // never created is not shown, so the channel is registered on every send, just before the
        // builder uses the same id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = sound != null ? createNotificationSoundChannel(appName, sound) : createNotificationNoSoundChannel(appName);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }

        // BigTextStyle lets a long message expand past the single line of content text.
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, getChannelId(appName, hasSound))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(appName)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message).setAutoCancel(true);
        // On API 26 and later the channel's sound applies, so this call matters only for older
        // versions.
        if (hasSound) {
            mBuilder.setSound(sound);
        }
        // A null or empty deepUrl falls back to opening the splash screen.
        if (TextUtils.isEmpty(deepUrl)) {
            mBuilder.setContentIntent(createGeneralIntent(context));
        } else {
            mBuilder.setContentIntent(createIntent(context, deepUrl));
        }
        mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Example: an app name of X gives X_sound or X_no_sound. Both channel factories and the
     * builder call this, so all three use the same id.
     */
    private static String getChannelId(String appName, boolean hasSound) {
        return hasSound ? appName + SOUND_CHANNEL_ID_SUFFIX: appName + NO_SOUND_CHANNEL_ID_SUFFIX;
    }

    /**
     * Default importance, with vibration and the bundled sound tagged with notification audio
     * usage.
     */
    @TargetApi(26)
    private static NotificationChannel createNotificationSoundChannel(String appName, Uri sound) {
        NotificationChannel importantChannel = new NotificationChannel(getChannelId(appName, true), appName + SOUND_CHANNEL_NAME_SUFFIX, NotificationManager.IMPORTANCE_DEFAULT);
        AudioAttributes att = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        importantChannel.enableVibration(true);
        importantChannel.setSound(sound, att);
        return importantChannel;
    }

    /**
     * Low importance and an explicit null sound keep this channel silent.
     */
    @TargetApi(26)
    private static NotificationChannel createNotificationNoSoundChannel(String appName) {
        NotificationChannel low = new NotificationChannel(getChannelId(appName, false), appName + NO_SOUND_CHANNEL_NAME_SUFFIX, NotificationManager.IMPORTANCE_LOW);
        low.setSound(null, null);
        return low;
    }

    /**
     * ACTION_VIEW on the parsed URI lets any activity registered for that URI handle the tap. The
     * request code is always 0, and the flags come from ClientConfig.
     */
    private static PendingIntent createIntent(Context context, String deepUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepUrl));
        return PendingIntent.getActivity(context, 0, intent, ClientConfig.getIntentFlag());
    }

    private static PendingIntent createGeneralIntent(Context context) {
        // SINGLE_TOP delivers the intent to a splash screen already on top instead of stacking a
        // second copy.
        Intent intent = SplashActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).get();
        return PendingIntent.getActivity(context, 0, intent, ClientConfig.getIntentFlag());
    }

    /**
     * Cancels every notification this app posted, not only the fixed id. It does nothing if the
     * notification service is unavailable.
     */
    public static void removeAllNotifications(Context context) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr == null) {
            return;
        }
        mNotifyMgr.cancelAll();
    }

}
