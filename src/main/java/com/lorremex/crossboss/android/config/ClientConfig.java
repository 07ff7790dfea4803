/*
 * Holds client tuning values and builds server addresses from string resources of the given
 * Context.
 */
package com.lorremex.crossboss.android.config;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class ClientConfig {
    /**
     * These fields are public and not final, so any code can change them at runtime for every
     * reader.
     */
    public static int CHAT_LIMIT = 100;
    public static int LOADING_INTERVAL = 15000;
    public static int DISCONNECT_DELAY = 2000;
    public static int RECONNECT_INTERVAL = 2000;
    public static int RETRY_JOB_INTERVAL = 1000;
    public static int PING_INTERVAL = 20000;
    private static final String ENDPOINT = "/game";

    /**
     * Evaluated once when the class loads: FLAG_IMMUTABLE on Android 12 (API 31, S) and later,
     * otherwise 0, for callers that create PendingIntents.
     */
    private static final int IntentFlag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
            PendingIntent.FLAG_IMMUTABLE : 0;

    public static int getIntentFlag() { return IntentFlag; }

    /**
     * Joins the scheme resource, "://", the host resource and the fixed /game path, in that order.
     */
    public static String getServerUrl(Context context) {
        return getApiScheme(context) + "://" + getApiUrl(context) + ENDPOINT;
    }

    public static String getApiUrl(Context context) {
        return context.getString(R.string.api_url);
    }

    private static String getApiScheme(Context context) {
        return context.getString(R.string.api_scheme);
    }

    public static String getAnalyticsPrefix(Context context) {
        return context.getString(R.string.analytics_event_prefix);
    }

    public static String getFcmTopicPrefix(Context context) {
        return context.getString(R.string.fcmTopicPrefix);
    }
}
