// Stand-in for Firebase Analytics: nothing is sent anywhere; while collection is enabled, events and the
// user id are logged with Timber.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import timber.log.Timber;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Held only in memory, so each new process starts enabled; Firebase Analytics persists this
     * setting across app launches.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Timber.tag("CB_ANALYTICS").d("event %s %s", name, params);
        }
    }

    public void setUserId(String id) {
        if (collectionEnabled) {
            Timber.tag("CB_ANALYTICS").d("user id %s", id);
        }
    }

    public static class Event {

        public static final String VIEW_ITEM = "view_item";
    }

    public static class Param {

        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_ID = "item_id";
        public static final String VALUE = "value";
    }
}
