/*
 * Handles a message saying the account needs mail verification. It sets the client's status to
 * MAIL_VALIDATION and broadcasts NEED_VERIFICATION without extras. Unlike the alias case, it
 * leaves the authenticated flag untouched.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.NeedVerificationMessage;

public class NeedVerificationController implements MessageController<NeedVerificationMessage> {

    protected CrossBossClient client;

    @Override
    public void processMessage(Context context, final NeedVerificationMessage message) throws Exception {
        client.setPlayerStatus(CrossBossClient.PlayerStatus.MAIL_VALIDATION);
        BroadcastHelper.sendBroadcast(context, "crossboss.NEED_VERIFICATION");
    }
}
