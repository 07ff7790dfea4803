/*
 * Serialises the player info list from the message to JSON with the client's ObjectMapper. It then
 * broadcasts the JSON as the string extra "players" on FACEBOOK_INFO.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.dto.friendlist.FacebookInfo;
import com.lorremex.crossboss.api.message.FbInfoMessage;

import java.util.List;

public class FbInfoController
    implements MessageController<FbInfoMessage>
{

    /**
     * Has package access, not protected. FbInfoController_ in the same package sets it.
     */
    CrossBossClient client;

    @Override
    public void processMessage(Context context, FbInfoMessage message) throws Exception {
        List<FacebookInfo> players = message.getPlayers();
        // The list travels in the intent as a single String, so receivers have to parse the JSON
        // back.
        final String playersJson = client.getObjectMapper().writeValueAsString(players);
        BroadcastHelper.sendBroadcast(context, "crossboss.FACEBOOK_INFO", intent -> intent.putExtra("players", playersJson));
    }

}
