/*
 * Reacts to a rejected move by broadcasting MOVE_FAILURE with the match id and whether the failure
 * is fatal, then asking the match service for fresh info on that single match.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.MoveFailureMessage;
import com.lorremex.crossboss.api.service.MatchService;

import java.util.Collections;

import timber.log.Timber;

public class MoveFailureController implements MessageController<MoveFailureMessage> {

    protected MatchService matchService;

    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(Context context, final MoveFailureMessage message) throws Exception {
        Timber.e("%s move failure, trying to getMatchInfo %s", "CB_API", message);

        // Listeners are notified before the info request is sent.
        BroadcastHelper.sendBroadcast(context, "crossboss.MOVE_FAILURE", intent -> {
            intent.putExtra("matchId", message.getId());
            intent.putExtra("isFatal", message.isFatal());
        });

        // The request carries a one-element list holding just the failed match's id.
        matchService.getMatchInfo(Collections.singletonList(message.getId()));
    }
}
