// Stand-in for Firebase Messaging's FirebaseMessagingService: a plain Service; the host (or a test) hands
// a push to onMessageReceived and a token to onNewToken. It cannot be bound.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
