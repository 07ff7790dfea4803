/*
 * Merges full match records from a match-info message into the local match table, one match at a
 * time. For each match it may hide moves, carries over the locally kept processed count, marks
 * matches the player quit as fully processed, saves the match, and broadcasts MATCH_UPDATE. After
 * the loop it sets the static matches-loaded flag and broadcasts MATCHES_LOADED. It also reports
 * how long random matching took when a stored match gains its second player.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.analytics.TrackingManager;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.BaseDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.MatchInfoMessage;
import com.lorremex.crossboss.entity.Match;

import java.util.List;

import timber.log.Timber;

public class MatchInfoController implements MessageController<MatchInfoMessage> {

    protected CrossBossClient client;

    protected DBContentProvider dbContentProvider;

    protected SharedPreferenceManager prefs;

    protected TrackingManager trackingManager;

    @Override
    public void processMessage(Context context, MatchInfoMessage message) throws Exception {
        final BaseDao matchDao = dbContentProvider.getMatchDao();
        Timber.d("%s received MatchInfo", "CB_API");

        List<Match> receivedMatches = message.getMatches();
        long playerId = prefs.getPlayerId();

        // update DB
        for (final Match match : receivedMatches) {
            // Moves are hidden only when all four conditions hold: the match is not finished, not
            // offline, has a move count of exactly 1, and it is not this player's turn.
            if (!match.isFinished() && !match.isOffline() && match.getMoveCount() == 1 && !match.isTurn(playerId)) {
                match.getData().hideMoves();
            }

            // The stored row is read before the save, so the processed count and player ids
            // compared below are the pre-update values.
            Match storedMatch = (Match) matchDao.getById(match.getId());

            trackRandomMatching(match, storedMatch);

            match.setLastUpdated(System.currentTimeMillis());
            match.setUploaded(true);

            // A match with no stored row keeps the processed count that came in the message.
            if (storedMatch != null) {
                match.setProcessedCount(storedMatch.getProcessedCount());
            }

            // This runs after the copy above, so for a quit match it overrides the stored count
            // with the full count.
            if (isPlayerQuited(playerId, match)) {
                // a match the player quit counts as fully processed
                match.setProcessedCount(match.getCount());
            }

            matchDao.save(match);

            // Called for every received match, including ones that were not changed.
            client.setFirstMatchFinished(match);

            BroadcastHelper.sendBroadcast(context, "crossboss.MATCH_UPDATE", intent -> {
                intent.putExtra("matchId", match.getId());
                intent.putExtra("count", match.getCount());
                intent.putExtra("matchWithBot", match.isMatchWithBot());
            });
        }

        // Set after the loop even when the message held no matches.
        CrossBossClient.setMatchesLoaded(true);
        BroadcastHelper.sendBroadcast(context, "crossboss.MATCHES_LOADED");
    }

    /**
     * Java binds && before ||. The method is true for status 6 when the player is in slot 0, or
     * status 7 when the player is in slot 1.
     */
    private boolean isPlayerQuited(long playerId, Match match) {
        return match.getStatus() == 6 && match.getPlayerId0() == playerId ||
                match.getStatus() == 7 && match.getPlayerId1() == playerId;
    }

    /**
     * Reports only when a stored row exists with the same id, the stored row had an empty slot
     * (player id 0), and the received match has both slots filled. The timestamp difference is
     * clamped at 0 and integer-divided by 1000. For example, 25500 − 10000 = 15500 gives 15.
     */
    private void trackRandomMatching(Match receivedMatch, Match storedMatch) {
        if (storedMatch == null) return;
        if (!storedMatch.getId().equals(receivedMatch.getId())) return;
        if (storedMatch.getPlayerId1() != 0 && storedMatch.getPlayerId0() != 0) return;
        if (receivedMatch.getPlayerId1() == 0 || receivedMatch.getPlayerId0() == 0) return;

        long delta = Math.max(receivedMatch.getTimestamp() - storedMatch.getTimestamp(), 0);
        trackingManager.trackFoundRandomOpponent(delta / 1000);
    }
}
