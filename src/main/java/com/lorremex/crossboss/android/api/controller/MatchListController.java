/*
 * Reconciles the local match table with the server's list of match summaries. It passes each
 * listed match to the DAO's createIfNotExists, then deletes local matches whose ids are not in the
 * list. It collects the ids whose stored data is missing or whose count differs. If none differ it
 * marks matches loaded; otherwise it requests full info for those ids and leaves loading to the
 * MatchInfo reply.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.MatchListMessage;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.Match;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public class MatchListController implements MessageController<MatchListMessage> {

    protected SharedPreferenceManager prefs;

    protected DBContentProvider dbContentProvider;

    protected MatchService matchService;

    @Override
    public void processMessage(Context context, MatchListMessage message) throws Exception {
        Timber.d("%s got new matchlist", "CB_GAME");

        List<Match> newMatches = message.getMatches();
        List<String> outdated = new ArrayList<>();
        List<String> actualMatchesIds = new ArrayList<>(newMatches.size());

        for (final Match newMatch : newMatches) {
            AtomicReference<String> matchId = new AtomicReference<>();
            try {
                // Status is forced to 0 on the incoming object before it is handed to the DAO.
                newMatch.setStatus(0);
                matchId.set(newMatch.getId());
                Match existingMatch = dbContentProvider.getMatchDao().createIfNotExists(newMatch);
                // The id is added only after the DAO call returns. A match whose creation throws
                // is therefore missing from actualMatchesIds, and deleteNotActualMatches below
                // receives no id for it.
                actualMatchesIds.add(newMatch.getId());

                // Compares the object returned by the DAO against the incoming count. For example,
                // a stored count of 5 against an incoming 6, or a row with null data, marks the
                // match as outdated.
                if (existingMatch.getData() == null || existingMatch.getCount() != newMatch.getCount()) {
                    outdated.add(newMatch.getId());
                }

            } catch (Exception e) {
                Timber.e(e, "MATCH_LIST processing error");
            }
        }

        dbContentProvider.getMatchDao().deleteNotActualMatches(actualMatchesIds);

        // MATCHES_LOADED is broadcast here only when nothing is outdated; otherwise it waits for
        // the info request.
        if (outdated.isEmpty()) {
            CrossBossClient.setMatchesLoaded(true);
            BroadcastHelper.sendBroadcast(context, "crossboss.MATCHES_LOADED");

        } else {
            Timber.d("%s getMatchInfo from match_list processing  %s", "CB_GAME", outdated);
            matchService.getMatchInfo(outdated);
        }
    }
}
