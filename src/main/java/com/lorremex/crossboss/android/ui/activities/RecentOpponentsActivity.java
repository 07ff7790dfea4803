/*
 * Shows the player's recent opponents from the local database and lets the user invite one of them
 * to a new match. afterViews adds a spacer footer, sets the click handler and the adapter, and
 * then calls loadData. loadData reads the latest matches for the current player, keeps one match
 * per eligible opponent, hands the list to the adapter along with the friend ids, and can also
 * request the opponents' avatars. When the avatars arrive, avatarsUpdated only redraws the list.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.PlayerDao;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.android.ui.adapters.RecentOpponentsAdapter;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.LatestMatch;
import com.lorremex.crossboss.entity.Player;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RecentOpponentsActivity extends BaseABActivity {

    protected ListView recentOpponentsList;

    protected MatchService matchService;

    protected AvatarHelper avatarHelper;
    protected DBContentProvider dbContentProvider;
    protected RecentOpponentsAdapter adapter;

    protected void afterViews() {
        initActionBar();
        // Checks the footer count so that running afterViews again does not stack extra spacer
        // footers.
        if (recentOpponentsList.getFooterViewsCount() == 0) {
            View footer = new View(this);
            AbsListView.LayoutParams params =
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.list_footer_height));
            footer.setLayoutParams(params);
            recentOpponentsList.addFooterView(footer);
        }
        recentOpponentsList.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores negative positions, and skips any item the adapter returns as null.
            if (position < 0) {
                return;
            }
            LatestMatch latestMatch = adapter.getItem(position);
            if (latestMatch != null) {
                showInviteDialog(latestMatch.getPlayerId(), latestMatch.getAlias());
            }
        });
        recentOpponentsList.setAdapter(adapter);
        loadData(true);
    }

    protected void showInviteDialog(final long playerId, String alias) {
        // Shows no dialog while the activity is not in the foreground.
        if (!isInForeground) {
            return;
        }
        dialogHelper.showConfirmDialog(getString(R.string.invite_user_s, alias),
                R.string.ok, R.string.cancel,
                dialog -> {
                    // On confirm, the code sends the invite, closes the dialog and finishes this
                    // screen. It then records an invite from the "recent" source and broadcasts
                    // KILL_SWITCH with type "newmatch".
                    matchService.invitePlayer(playerId, LanguageHelper.getLanguageId(prefs));
                    dialog.dismiss();
                    finish();
                    trackingManager.trackInvite("recent");
                    LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(new Intent().setAction("crossboss.KILL_SWITCH").putExtra("type", "newmatch"));
                });
    }

    /**
     * Only redraws from the adapter's existing data and does not query the database again.
     */
    void avatarsUpdated() {
        updateAvatars();
    }

    protected void updateAvatars() {
        adapter.notifyDataSetChanged();
    }

    protected void loadData(boolean loadAvatars) {
        try {
            List<LatestMatch> latestMatches =
                    dbContentProvider.getLatestMatchDao().getLatestMatchesByPlayer(prefs.getPlayerId());
            // Keeps the first match per opponent, in the order the DAO returns them; for example,
            // matches against players 5, 7, 5 become 5, 7.
            latestMatches = filterMatchesByUniqueOpponent(latestMatches);
            updateList(latestMatches);
            if (loadAvatars) {
                refreshAvatars(latestMatches);
            }
        } catch (SQLException e) {
            // If the query fails, the list is left as it was and no avatars are requested.
            Timber.e(e);
        }
    }

    private List<LatestMatch> filterMatchesByUniqueOpponent(List<LatestMatch> latestMatches) {
        List<LatestMatch> filteredMatches = new ArrayList<>();
        LongSparseArray<Boolean> uniquePlayers = new LongSparseArray<>();
        PlayerDao playerDao = dbContentProvider.getPlayerDao();
        long myId = prefs.getPlayerId();
        for (LatestMatch match : latestMatches) {
            // An opponent is only recorded as seen when their match is kept. A blocked check or a
            // trial match skips that match without marking the player, so a later non-trial match
            // with the same player is still kept: trial vs 5, then normal vs 5, keeps the normal
            // match.
            if (uniquePlayers.get(match.getPlayerId(), false)) continue;
            if (playerDao.isOpponentBlocked(myId, match.getPlayerId())) continue;
            if (match.isTrial()) continue;
            uniquePlayers.put(match.getPlayerId(), true);
            filteredMatches.add(match);
        }
        return filteredMatches;
    }

    protected void updateList(List<LatestMatch> latestMatches) {
        // If the friends query fails, the list is still shown, with the friend-id lookup left
        // empty.
        LongSparseArray<Boolean> friendIds = new LongSparseArray<>();
        try {
            List<Player> friends = dbContentProvider.getPlayerDao().getFriends(prefs.getPlayerId());
            for (Player friend : friends) {
                friendIds.put(friend.getPlayerId(), true);
            }
        } catch (SQLException e) {
            Timber.e(e);
        }
        adapter.init(latestMatches, friendIds);
    }

    protected void refreshAvatars(List<LatestMatch> latestMatches) {
        List<Long> playerIds = new ArrayList<>();
        // The list is already de-duplicated, so each opponent's id appears once in the avatar
        // request.
        for (LatestMatch latestMatch : latestMatches) {
            playerIds.add(latestMatch.getPlayerId());
        }
        avatarHelper.loadAvatars(playerIds);
    }
}
