// Stand-in for Firebase Messaging: no pushes arrive from outside; the subscribed topics are remembered in
// `topics` (package-private, so test code in this package can read it).
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

import timber.log.Timber;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    static final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        Timber.d("%s subscribed to topic %s", "CB_APP", topic);
    }

    public void unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        Timber.d("%s unsubscribed from topic %s", "CB_APP", topic);
    }
}
