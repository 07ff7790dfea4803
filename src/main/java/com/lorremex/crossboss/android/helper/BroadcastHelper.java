/*
 * Sends in-process broadcasts through LocalBroadcastManager, and reads back the errorCode and
 * errorMessage extras that receivers take from an Intent.
 */
package com.lorremex.crossboss.android.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import timber.log.Timber;

/**
 * Helper class for sending data between activities using LocalBroadcastManager
 *
 */
public class BroadcastHelper {

    public static void sendBroadcast(Context context, String broadcast) {
        sendBroadcast(context, broadcast, null);
    }

    public static void sendBroadcast(Context context, String broadcast, IntentEditor editor) {
        // Any exception, including one thrown by the editor callback, is only logged, so a failed
        // send is silent to the caller.
        try {
            Intent intent = new Intent().setAction(broadcast);
            if (editor != null) {
                editor.edit(intent);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static int getErrorCode(Intent intent) {
        // Returns -1 when the intent carries no errorCode extra.
        return intent.getIntExtra("errorCode", -1);
    }

    public static String getErrorMessage(Intent intent) {
        return intent.getStringExtra("errorMessage");
    }
}
