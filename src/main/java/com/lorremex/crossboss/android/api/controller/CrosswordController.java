/*
 * Saves the crossword content from the message to local files. It then broadcasts CROSSWORD_LOADED
 * with the crossword id and the match id the client links to that crossword.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.CrosswordMessage;

import timber.log.Timber;

public class CrosswordController
        implements MessageController<CrosswordMessage> {

    protected CrossBossClient client;

    protected CrosswordFilesHelper crosswordFilesHelper;

    @Override
    public void processMessage(Context context, CrosswordMessage message) throws Exception {

        long crosswordId = message.getCrossword().getId();
        // Saving comes first, so the broadcast is sent only after saveCrossword returns without
        // throwing.
        crosswordFilesHelper.saveCrossword(crosswordId, message.getCrossword().getContent());

        // The result is put into the intent as returned, with no check.
        final String matchId = client.getMatchForLoadedCrossword(crosswordId);
        // "CB_API" is passed as the first format argument, not as a Timber tag.
        Timber.d("%s loaded crossword %s, for match %s", "CB_API", crosswordId, matchId);

        BroadcastHelper.sendBroadcast(context, "crossboss.CROSSWORD_LOADED", intent -> {
            intent.putExtra("crosswordId", crosswordId);
            intent.putExtra("matchId", matchId);
        });
    }
}
