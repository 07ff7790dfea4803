/*
 * Turns a server error message into app broadcasts. When the error code means the connection is
 * closed, it first turns off reconnecting and logs out.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.ErrorMessage;

import timber.log.Timber;

public class ErrorController
    implements MessageController<ErrorMessage>
{

    protected CrossBossClient client;

    @Override
    public void processMessage(Context context, ErrorMessage message) throws Exception {

        final int errorCode = message.getErrorCode();
        final String errorMessage = message.getErrorMessage();
        // Converts the numeric code to a CrossBossError. The next lines call methods on the result
        // without a check.
        CrossBossError error = CrossBossError.getByCode(errorCode);
        Timber.d("%s received ERROR: %s", "CB_APP", error);

        // Reconnect is switched off before logout is called.
        if (error.isConnectionClosed()) {
            client.setNeedReconnect(false);
            client.logout();
        }
        // RECEIVED_ERROR goes out for every error, carrying the raw code and text from the
        // message.
        BroadcastHelper.sendBroadcast(context, "crossboss.RECEIVED_ERROR", intent -> {
            intent.putExtra("errorMessage", errorMessage);
            intent.putExtra("errorCode", errorCode);
        });

        // The universal error code also gets a second broadcast that carries only the text, so
        // receivers can listen for that case alone.
        if (errorCode == CrossBossError.UNIVERSAL_ERROR_MESSAGE.getErrorCode()) {
            BroadcastHelper.sendBroadcast(context, "crossboss.RECEIVED_UNIVERSAL_ERROR",
                    intent -> intent.putExtra("errorMessage", errorMessage));
        }
    }

}
