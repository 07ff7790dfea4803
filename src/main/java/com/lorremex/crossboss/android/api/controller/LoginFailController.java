/*
 * On a login failure from the server, marks the client as not logged in and then sends a
 * LOGIN_FAIL broadcast with no extras.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.LoginFailMessage;

public class LoginFailController
        implements MessageController<LoginFailMessage> {

    protected CrossBossClient client;

    @Override
    public void processMessage(Context context, LoginFailMessage message) throws Exception {

        // The flag is cleared before the broadcast is sent.
        client.setLoggedIn(false);
        BroadcastHelper.sendBroadcast(context, "crossboss.LOGIN_FAIL");
    }
}
