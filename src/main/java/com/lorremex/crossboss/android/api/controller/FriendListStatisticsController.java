/*
 * Serialises the friend statistics list from the message to JSON with the client's ObjectMapper.
 * It then broadcasts the JSON on FRIEND_LIST_STATISTICS under the extra "friendList".
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.dto.statistics.FriendListStatisticsInfo;
import com.lorremex.crossboss.api.message.FriendListStatisticsMessage;

import java.util.List;

public class FriendListStatisticsController
    implements MessageController<FriendListStatisticsMessage>
{

    protected CrossBossClient client;

    protected SharedPreferenceManager prefs;

    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(Context context, FriendListStatisticsMessage message) throws Exception {
        List<FriendListStatisticsInfo> friendList = message.getFriendList();
        // The list is sent as one JSON String, not as parcelable objects, so receivers must parse
        // it back. If serialisation throws, no broadcast is sent.
        final String friendListJson = client.getObjectMapper().writeValueAsString(friendList);
        BroadcastHelper.sendBroadcast(context, "crossboss.FRIEND_LIST_STATISTICS",
            intent -> intent.putExtra("friendList", friendListJson));
    }

}
