/*
 * Converts the server's move response into a Match and saves it only when it is newer than the
 * stored copy. Whether or not it saved, the method then notifies the client, broadcasts
 * MATCH_UPDATE, and marks matches loaded.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.BaseDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.MoveResponseMessage;
import com.lorremex.crossboss.entity.Match;

import timber.log.Timber;

public class MoveResponseController implements MessageController<MoveResponseMessage> {

    protected CrossBossClient client;

    protected DBContentProvider dbContentProvider;

    protected SharedPreferenceManager prefs;

    @Override
    public void processMessage(Context context, MoveResponseMessage message) throws Exception {
        Timber.d("%s %s", "CB_API", message);

        BaseDao matchDao = dbContentProvider.getMatchDao();
        // The isToLocalOpponent flag is passed into the conversion of the message's match.
        Match newMatch = message.getMatch().convert(message.isToLocalOpponent());
        Match oldMatch = (Match) matchDao.getById(newMatch.getId());

        // The match is saved when any one condition holds. With a stored count of 4, an incoming 5
        // is saved and an incoming 4 is skipped. A stored lastUpdated of 0, or no stored row at
        // all, forces the save regardless of count.
        if (oldMatch == null || oldMatch.getLastUpdated() == 0 || newMatch.getCount() > oldMatch.getCount()) {
            newMatch.setLastUpdated(System.currentTimeMillis());
            newMatch.setUploaded(true);
            if (oldMatch != null) {
                // The processed count is local-only, so it is carried over from the stored row
                // instead of taken from the response.
                newMatch.setProcessedCount(oldMatch.getProcessedCount());
            }
            matchDao.save(newMatch);
        }

        // From here on everything runs even when the save was skipped, and the broadcast extras
        // come from the converted response.
        client.setFirstMatchFinished(newMatch);

        BroadcastHelper.sendBroadcast(context, "crossboss.MATCH_UPDATE", intent -> {
            intent.putExtra("matchId", newMatch.getId());
            intent.putExtra("count", newMatch.getCount());
            intent.putExtra("matchWithBot", newMatch.isMatchWithBot());
        });

        CrossBossClient.setMatchesLoaded(true);
        BroadcastHelper.sendBroadcast(context, "crossboss.MATCHES_LOADED");
    }
}
