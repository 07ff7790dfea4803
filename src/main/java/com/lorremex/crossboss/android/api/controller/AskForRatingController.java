/*
 * Raises the rating-prompt flag on the shared client and broadcasts it, through two entry points:
 * processMessage for an incoming message and handle for a link passed in through LinkProcessor.
 * Each path sends its own action name, so receivers can tell which one fired.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.LinkProcessor;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.AskForRatingMessage;

import java.util.Map;

public class AskForRatingController implements MessageController<AskForRatingMessage>, LinkProcessor {

    protected CrossBossClient client;
    /**
     * Used by handle, which gets no Context argument, so it must be set before handle runs.
     */
    Context context;

    @Override
    public void handle(Map<String, String> params) {
        client.setShouldShowRating(true);
        BroadcastHelper.sendBroadcast(context, "crossboss.ASK_FOR_RATING_SERVER");
    }

    @Override
    public void processMessage(Context context, AskForRatingMessage message) throws Exception {
        client.setShouldShowRating(true);
        BroadcastHelper.sendBroadcast(context, "crossboss.ASK_FOR_RATING");
    }
}
