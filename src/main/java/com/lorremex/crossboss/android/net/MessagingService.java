/*
 * Handles Firebase push messages. onMessageReceived reads the message and deeplink entries from
 * the data payload. If the client reports the app inactive, it shows a notification; if the app is
 * active, it queues the link through MessageWorker. prefs and client must be set before a message
 * arrives, because both are dereferenced.
 */
package com.lorremex.crossboss.android.net;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;

import java.util.Map;

import timber.log.Timber;

public class MessagingService extends FirebaseMessagingService {

    private static final String MESSAGE_KEY = "message";
    private static final String DEEP_LINK_KEY = "deeplink";

    protected SharedPreferenceManager prefs;

    protected CrossBossClient client;

    @Override
    public void onNewToken(String token) {
        Timber.d("%s onNewToken", "CB_APP");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Timber.d("%s onMessageReceived: %s", "CB_APP", message.getData());

        Map<String, String> data = message.getData();
        if (data == null || data.isEmpty()) {
            Timber.d("%s no data in message", "CB_APP");
            return;
        }

        // A player id of -1 means no player is stored, so nothing is shown or routed.
        if (prefs.getPlayerId() == -1) {
            Timber.e("%s No info about player. Won't process notification.", "CB_GAME");
            return;
        }

        String messageText = data.get(MESSAGE_KEY);
        String deepLink = data.get(DEEP_LINK_KEY);

        // When the app is inactive only the text matters, and the link travels with the
        // notification. When it is active only the link is used, so a text-only message is
        // dropped.
        if (!client.isAppActive() && !TextUtils.isEmpty(messageText)) {
            NotificationHelper.sendNotification(this, !prefs.isNoPushSound(), messageText, deepLink);
        }

        if (client.isAppActive() && !TextUtils.isEmpty(deepLink)) {
            Timber.d("%s sending deepLink for processing: %s", "CB_APP", deepLink);
            MessageWorker.processDeepLink(deepLink);
        }
    }
}
