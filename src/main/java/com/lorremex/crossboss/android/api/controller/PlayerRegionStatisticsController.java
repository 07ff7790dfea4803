/*
 * Converts an incoming player statistics message into a PlayerRegionStatistics entity. It then
 * serialises that entity to a JSON string with the client's ObjectMapper and broadcasts the string
 * under the PLAYER_STATISTICS action. The client field must be set before a message arrives, and
 * PlayerRegionStatisticsController_ sets it in init_.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.config.LogConfig;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.PlayerRegionStatisticsMessage;
import com.lorremex.crossboss.entity.PlayerRegionStatistics;

import timber.log.Timber;

public class PlayerRegionStatisticsController implements MessageController<PlayerRegionStatisticsMessage> {
    protected CrossBossClient client;

    // Called when user receives message with statistics of the account, broadcast it to update UI.
    @Override

    public void processMessage(Context context, PlayerRegionStatisticsMessage message) throws Exception {
        Timber.d("%s got %s", LogConfig.API_TAG, message);

        PlayerRegionStatistics playerStatistics = generatePlayerStatistics(message);

        // The entity travels as a JSON string, so receivers must read it back with a matching
        // mapper. A serialisation error escapes processMessage before any broadcast is sent.
        String response = client.getObjectMapper().writeValueAsString(playerStatistics);

        BroadcastHelper.sendBroadcast(context, "crossboss.PLAYER_STATISTICS",
                intent -> intent.putExtra("playerStatistics", response));
    }

    /**
     * Copies the counts and histories directly and lets the message build the per-period results.
     * Month labels and month results come from the same current and previous month objects, so a
     * message that lacks either throws a NullPointerException here.
     */
    private PlayerRegionStatistics generatePlayerStatistics(PlayerRegionStatisticsMessage message) {
        PlayerRegionStatistics playerStatistics = new PlayerRegionStatistics();
        playerStatistics.setMatchesCount(message.getMatchesCount());
        playerStatistics.setWinRatioMonthHistory(message.getWinRatioMonthHistory());
        playerStatistics.setWinRatioWeekHistory(message.getWinRatioWeekHistory());
        playerStatistics.setMatchResults(message.formMatchResults());
        playerStatistics.setCurrentMonth(message.getCurrentMonthResults().getMonth());
        playerStatistics.setPreviousMonth(message.getPreviousMonthResults().getMonth());
        playerStatistics.setCurrentMonthResults(message.formTimeResults(message.getCurrentMonthResults()));
        playerStatistics.setPreviousMonthResults(message.formTimeResults(message.getPreviousMonthResults()));
        playerStatistics.setAllTimeResults(message.formTimeResults(message.getAllTimeResults()));

        return playerStatistics;
    }

}
