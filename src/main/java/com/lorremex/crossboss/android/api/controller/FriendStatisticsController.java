/*
 * Copies the statistics for one friend from the message into a FriendStatistics object. It
 * serialises that object to JSON and broadcasts it on FRIEND_STATISTICS under the extra
 * "friendStatistics".
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.dto.statistics.FriendStatistics;
import com.lorremex.crossboss.api.message.FriendStatisticsMessage;

public class FriendStatisticsController
        implements MessageController<FriendStatisticsMessage> {

    protected CrossBossClient client;

    @Override
    public void processMessage(Context context, FriendStatisticsMessage message) throws Exception {
        FriendStatistics friendStatistics = generateFriendStatistics(message);
        // If serialisation throws, the exception leaves processMessage and nothing is broadcast.
        final String friendStatisticsJson = client.getObjectMapper().writeValueAsString(friendStatistics);

        BroadcastHelper.sendBroadcast(context, "crossboss.FRIEND_STATISTICS",
                intent -> intent.putExtra("friendStatistics", friendStatisticsJson));
    }

    /**
     * Copies exactly five fields into a fresh FriendStatistics: match count, match results, last
     * results, biggest win and biggest loss. Only these fields reach the JSON, and the rest of the
     * message is not serialised.
     */
    private FriendStatistics generateFriendStatistics(FriendStatisticsMessage message) {
        FriendStatistics friendStatistics = new FriendStatistics();
        friendStatistics.setMatchesCount(message.getMatchesCount());
        friendStatistics.setMatchResults(message.getMatchResults());
        friendStatistics.setLastResults(message.getLastResults());
        friendStatistics.setBiggestWin(message.getBiggestWin());
        friendStatistics.setBiggestLoss(message.getBiggestLoss());
        return friendStatistics;
    }

}
