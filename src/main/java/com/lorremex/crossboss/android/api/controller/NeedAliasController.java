/*
 * Handles a message saying the player still needs an alias. It marks the client authenticated,
 * sets its status to NEED_ALIAS, and broadcasts NEED_ALIAS carrying the player id.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.NeedAliasMessage;

public class NeedAliasController implements MessageController<NeedAliasMessage> {

    protected CrossBossClient client;

    @Override
    public void processMessage(Context context, final NeedAliasMessage message) throws Exception {
        client.setAuthenticated(true);
        client.setPlayerStatus(CrossBossClient.PlayerStatus.NEED_ALIAS);
        // The player id goes into the broadcast extras; this controller does not store it in
        // preferences.
        BroadcastHelper.sendBroadcast(context, "crossboss.NEED_ALIAS", intent -> intent.putExtra("playerId", message.getPlayerId()));
    }
}
