/*
 * Handles successful authentication by marking the client authenticated and then broadcasting two
 * events in order, first the auth result and then the socket-connected signal.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.AuthOkMessage;

import timber.log.Timber;

public class AuthOkController implements MessageController<AuthOkMessage> {

    protected CrossBossClient client;

    @Override
    public void processMessage(final Context context, AuthOkMessage message) throws Exception {

        // Set before broadcasting so that receivers which query the client already see it as
        // authenticated.
        client.setAuthenticated(true);

        BroadcastHelper.sendBroadcast(context, "crossboss.AUTH_OK");

        Timber.d("%s sending broadcast connected", "CB_API");
        BroadcastHelper.sendBroadcast(context, "crossboss.SOCKET_CONNECTED");
    }
}
