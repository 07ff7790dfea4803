/*
 * Screen for blocking recent opponents and unblocking blocked players. Either action first asks
 * for confirmation in a dialog and then goes to the friend list service. afterViews wires two
 * lists and a MotionLayout curtain, asks the service for the blocked list, and fills both lists at
 * once from the local database. The recent opponents list puts eligible active matches ahead of
 * stored latest matches, then keeps one entry per opponent and skips trial players, bots and
 * blocked players. The emptiness of the blocked list decides whether the curtain container shows
 * and which colour the navigation bar takes.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.PlayerDao;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.android.helper.ui.listeners.ConfirmDialogListener;
import com.lorremex.crossboss.android.ui.adapters.BlockedPlayersAdapter;
import com.lorremex.crossboss.android.ui.adapters.RecentOpponentsAdapter;
import com.lorremex.crossboss.android.ui.view.TransitionListener;
import com.lorremex.crossboss.api.service.FriendListService;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.LatestMatch;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.Player;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BlockingPlayerActivity extends BaseABActivity {

    /**
     * Its starting_set and ending_set constraint sets are both edited by showBlockedList, and its
     * completed state decides the arrow icons.
     */
    protected MotionLayout motionLayout;

    protected View blockedPlayersContainer;

    /**
     * Each list gets a blank spacer footer whose height comes from a dimension resource. A click
     * on a row maps its position to an adapter item and opens the matching block or unblock
     * dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void afterViews() {
        initActionBar();

        // Recent opponents open the block dialog and blocked players open the unblock dialog, so
        // the two listeners must not be swapped.
        recentOpponentsList.setOnItemClickListener((adapterView, view, position, id) -> onBlockPlayer(position));

        blockedList.setOnItemClickListener((adapterView, view, position, id) -> onUnblockPlayer(position));

        // Set adapters to list views
        recentOpponentsAdapter.setBlockedList(true);
        // setBlockedList(true) is called before the adapter is attached to the list.
        recentOpponentsList.setAdapter(recentOpponentsAdapter);
        blockedList.setAdapter(blockedPlayersAdapter);

        // Add spacer footers to both lists
        View blockedListFooter = new View(this);
        blockedListFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.blocked_player_list_footer_height)));
        blockedList.addFooterView(blockedListFooter);

        View footer = new View(this);
        footer.setLayoutParams(
                new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.curtain_closed_height)));
        recentOpponentsList.addFooterView(footer);

        // Request the blocked list
        friendListService.getBlockedList();

        // Both lists are filled from whatever the database holds now, without waiting for the
        // blocked-list request. blockedUpdated reloads them when it runs.
        loadBlockedOpponents();

        loadRecentOpponents();

        motionLayout.setTransitionListener(new TransitionListener() {
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // Completing at ending_set shows the down arrow, and any other completed state
                // shows the up arrow. Both arrow views always show the same drawable.
                int drawableId = currentId == R.id.ending_set ? R.drawable.ic_white_arrow_down : R.drawable.ic_white_arrow_up;
                Drawable drawable = AppCompatResources.getDrawable(BlockingPlayerActivity.this, drawableId);

                ImageView imageView = findViewById(R.id.blocked_players_tag_arrow_1);
                imageView.setImageDrawable(drawable);

                imageView = findViewById(R.id.blocked_players_tag_arrow_2);
                imageView.setImageDrawable(drawable);
            }
        });

        blockedPlayersTag.setOnClickListener(this::openBlockedPlayers);

        // This listener returns true for every event, so the view's own touch handling never runs.
        // openBlockedPlayers is called on the press, ACTION_DOWN, not on release.
        blockedPlayersTag.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                openBlockedPlayers(view);
            }
            return true;
        });
    }

    /**
     * A negative position or a null adapter item ends without a dialog. Only a null item is
     * logged.
     */
    private void onBlockPlayer(int position) {
        if (position < 0) {
            return;
        }
        LatestMatch latestMatch = recentOpponentsAdapter.getItem(position);
        if (latestMatch == null) {
            Timber.e("No recent match is found");
            return;
        }

        dialogHelper.showConfirmDialog(getString(R.string.block_question),
                getString(R.string.block_confirm, latestMatch.getAlias()),
                R.string.yes, R.string.no, new ConfirmDialogListener() {
                    @Override
                    public void ok(Dialog dialog) {
                        // Only the block request is sent here. The lists change later, when
                        // blockedUpdated reloads them from the database.
                        blockPlayer(latestMatch.getPlayerId());
                        dialog.dismiss();
                    }

                    @Override
                    public void no(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, null);
    }

    private void onUnblockPlayer(int position) {
        if (position < 0) {
            return;
        }
        Player player = blockedPlayersAdapter.getItem(position);
        if (player == null) {
            return;
        }

        dialogHelper.showConfirmDialog(getString(R.string.unblock_question),
                getString(R.string.unblock_confirm, player.getAlias()),
                R.string.yes, R.string.no, new ConfirmDialogListener() {
                    @Override
                    public void ok(Dialog dialog) {
                        // The unblock works like the block path: the lists are not touched until a
                        // later reload.
                        unblockPlayer(player.getPlayerId());
                        dialog.dismiss();
                    }

                    @Override
                    public void no(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, null);
    }

    private void blockPlayer(long playerId) {
        friendListService.blockPlayer(playerId);
    }

    private void unblockPlayer(long playerId) {
        friendListService.unblockPlayer(playerId);
    }

    /**
     * Both lists are reloaded because recent opponents are filtered against blocked state in the
     * database. A newly blocked player therefore drops out of one list and appears in the other.
     */
    void blockedUpdated() {
        loadBlockedOpponents();
        loadRecentOpponents();
    }

    /**
     * Avatar changes only redraw the existing opponent rows, without a database reload.
     */
    void avatarsUpdated() {
        updateRecentOpponents();
    }

    protected void updateRecentOpponents() {
        recentOpponentsAdapter.notifyDataSetChanged();
    }

    /**
     * List of unique opponents and current matches which can be blocked
     */
    protected RecentOpponentsAdapter recentOpponentsAdapter;

    protected ListView recentOpponentsList;

    /**
     * If the latest-match query throws SQLException, the adapter and the avatars keep their
     * previous state. A failure in the active-match query is handled inside addCurrentMatches
     * instead.
     */
    protected void loadRecentOpponents() {
        List<LatestMatch> opponents;
        try {
            List<LatestMatch> matches = dbContentProvider.getLatestMatchDao()
                    .getLatestMatchesByPlayer(prefs.getPlayerId());
            // Active matches come first, so when an opponent has both an active and a stored
            // match, the filter keeps the active one.
            opponents = filterMatchesByUniqueOpponent(addCurrentMatches(matches));

            updateRecentOpponentsList(opponents);
            refreshMatchAvatars(opponents);

        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * This builds a new list of the player's active matches followed by the stored latest matches.
     * Matches with a trial opponent or an opponent id of 0 are left out. If the active-match query
     * fails, only the stored matches are returned.
     */
    private List<LatestMatch> addCurrentMatches(List<LatestMatch> matches) {
        List<LatestMatch> latestMatches = new ArrayList<>();
        long currentPlayerId = prefs.getPlayerId();
        try {
            List<Match> activeMatches = dbContentProvider.getMatchDao().getPlayerActiveMatches(prefs.getPlayerId());
            for (Match match : activeMatches) {
                if (match.isOpponentTrial(currentPlayerId) || match.getOpponentId(currentPlayerId) == 0) {
                    continue;
                }
                latestMatches.add(new LatestMatch(match, currentPlayerId));
            }
        } catch (SQLException e) {
            Timber.e(e);
        }
        latestMatches.addAll(matches);
        return latestMatches;
    }

    /**
     * Holds the blocked players; clicking a row asks to unblock that player.
     */
    protected ListView blockedList;

    protected View blockedPlayersTag;

    protected BlockedPlayersAdapter blockedPlayersAdapter;

    /**
     * Avatars are requested before the list is updated. If SQLException is thrown, neither happens
     * and the previous list stays.
     */
    protected void loadBlockedOpponents() {
        try {
            List<Player> blockedOpponents = dbContentProvider.getPlayerDao().getBlocked(prefs.getPlayerId());
            refreshPlayerAvatars(blockedOpponents);
            updateBlockedList(blockedOpponents);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Visibility and colour follow the emptiness of the new list before its items are set.
     */
    protected void updateBlockedList(List<Player> blockedOpponents) {
        showBlockedList(blockedOpponents.isEmpty());
        blockedPlayersAdapter.setItems(blockedOpponents);
    }

    /**
     * The same visibility is written into both constraint sets, so the container stays consistent
     * whichever state the MotionLayout is in. For example, an empty list gives GONE and the g245
     * bar colour, while one blocked player gives VISIBLE and cb_pink.
     */
    private void showBlockedList(boolean isEmpty) {
        motionLayout.getConstraintSet(R.id.starting_set)
                .setVisibility(R.id.blocked_players_container, isEmpty ? View.GONE : View.VISIBLE);
        motionLayout.getConstraintSet(R.id.ending_set)
                .setVisibility(R.id.blocked_players_container, isEmpty ? View.GONE : View.VISIBLE);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this,
                isEmpty ? R.color.g245 : R.color.cb_pink));
    }

    /**
     * The sparse array acts as a set of opponent ids already kept, so the first entry for each
     * opponent wins. For example, input [A active, B, A stored] with nobody blocked gives [A
     * active, B]. Each entry that passes the trial and bot checks costs one blocked-state lookup
     * in the DAO.
     */
    private List<LatestMatch> filterMatchesByUniqueOpponent(List<LatestMatch> matches) {
        List<LatestMatch> opponents = new ArrayList<>();
        LongSparseArray<Boolean> opponentMap = new LongSparseArray<>();
        long currentPlayerId = prefs.getPlayerId();
        PlayerDao playerDao = dbContentProvider.getPlayerDao();

        for (LatestMatch match : matches) {
            // Skip trial players, bots, repeated opponents and already blocked opponents
            if (match.isTrial() || match.isBot() || opponentMap.get(match.getPlayerId(), false)
                    || playerDao.isOpponentBlocked(currentPlayerId, match.getPlayerId())) {
                continue;
            }

            opponentMap.put(match.getPlayerId(), true);
            opponents.add(match);
        }
        return opponents;
    }

    /**
     * Friend ids go into a sparse array so the adapter can flag friends among the opponents. If
     * the friend query fails, the array stays empty or partly filled and the adapter is still
     * initialised.
     */
    protected void updateRecentOpponentsList(List<LatestMatch> uniqueMatches) {
        // Build set of friends
        Long playerId = prefs.getPlayerId();
        LongSparseArray<Boolean> friends = new LongSparseArray<>();

        try {
            List<Player> friendsList = dbContentProvider.getPlayerDao().getFriends(playerId);
            for (Player player : friendsList) {
                friends.put(player.getPlayerId(), true);
            }
        } catch (SQLException e) {
            Timber.e(e);
        }

        recentOpponentsAdapter.init(uniqueMatches, friends);
    }

    protected DBContentProvider dbContentProvider;

    protected AvatarHelper avatarHelper;

    protected FriendListService friendListService;

    protected MatchService matchService;

    /**
     * Refreshes match avatars for UI
     *
     * @param matches latest matches
     */
    protected void refreshMatchAvatars(List<LatestMatch> matches) {
        // One id is collected per match in list order. Because the recent list is already unique
        // per opponent, no id repeats there.
        List<Long> ids = new ArrayList<>();
        for (LatestMatch match : matches) {
            ids.add(match.getPlayerId());
        }

        avatarHelper.loadAvatars(ids);
    }

    /**
     * Refreshes avatars for blocked players for UI
     *
     * @param players blocked list
     */
    protected void refreshPlayerAvatars(List<Player> players) {
        // Collects one id per blocked player, in list order, for a single loadAvatars call.
        List<Long> ids = new ArrayList<>();
        for (Player player : players) {
            ids.add(player.getPlayerId());
        }

        avatarHelper.loadAvatars(ids);
    }

    /**
     * Asks the service for the blocked list again instead of reloading the database directly.
     */
    void onPlayerBlocked() {
        friendListService.getBlockedList();
    }
}
