/*
 * Shows the player's matches from the local database in a ListView, either active or finished
 * depending on activeMatches. afterViews builds the header, footer, empty view and click handlers,
 * then calls loadData. loadData reads matches, friends and unread chat messages through
 * DBContentProvider and hands them to the adapter. Long-press confirms a forfeit or a delete
 * through MatchService and the local DAO, and a tap opens the match in MainActivity. For finished
 * matches, loadData also merges them into a per-opponent latest-matches table capped at 20 rows,
 * and the receiver methods re-run loadData on updates.
 */
package com.lorremex.crossboss.android.ui.fragments.match;

import android.content.Intent;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.helper.purchase.Billing;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.ui.activities.MainActivity;
import com.lorremex.crossboss.android.ui.adapters.BaseMatchAdapter;
import com.lorremex.crossboss.android.ui.adapters.MatchAdapter_;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.ChatItem;
import com.lorremex.crossboss.entity.LatestMatch;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.Player;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import timber.log.Timber;

public class MatchListFragment extends BaseFragment {

    protected MatchService matchService;
    protected SharedPreferenceManager prefs;
    protected DialogHelper dialogHelper;
    protected DBContentProvider dbContentProvider;
    protected Billing billing;

    ListView matchList;
    BaseMatchAdapter adapter;
    TextView emptyListView;

    /**
     * Chooses the DAO query in loadData, the header and empty texts, the long-press branch, and
     * whether latest matches are updated.
     */
    boolean activeMatches = true;

    protected void afterViews() {
        initView();
        adapter = MatchAdapter_.getInstance_(getActivity());
        emptyListView.setText(activeMatches ? R.string.no_matches_to_show : R.string.no_completed_matches_to_show);

        // Header and footer are added only once, so repeating afterViews on the same ListView does
        // not stack them; getMatchByPosition relies on exactly one header.
        if (matchList.getHeaderViewsCount() == 0) {
            TextView tv = new TextView(getActivity());
            tv.setTextAppearance(getActivity(), R.style.ListHeader);
            tv.setText(activeMatches ? R.string.longpress_to_delete : R.string.finished_matches_removed);
            tv.setGravity(Gravity.CENTER);
            matchList.addHeaderView(tv);

            // Empty spacer below the last item.
            View dummyFooter = new View(getActivity());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.list_footer_height));
            dummyFooter.setLayoutParams(lp);
            matchList.addFooterView(dummyFooter);
            matchList.setEmptyView(emptyListView);
        }
        matchList.setAdapter(adapter);
        // Returning false when no match is found leaves the long-press unconsumed.
        matchList.setOnItemLongClickListener((parent, v, position, id) -> {
            Match item = getMatchByPosition(position);
            if (item == null) return false;

            // The opponent's alias is shown: when the current player is player 0 it is alias1,
            // otherwise alias0.
            String alias = prefs.getPlayerId() == item.getPlayerId0() ? item.getAlias1() : item.getAlias0();
            String msg;
            // In the active list, any status other than 0 or 1 is offered as a forfeit; statuses 0
            // and 1, and every finished match, get the plain delete confirmation.
            if (activeMatches && item.getStatus() != 0 && item.getStatus() != 1) {
                msg = getString(R.string.forfeit_against_s, alias);
            } else {
                msg = getString(R.string.delete_match_confirm);
            }

            dialogHelper.showConfirmDialog(msg, R.string.yes, R.string.cancel, dialog -> {
                if (activeMatches) {
                    // The forfeit path only calls quitMatch; it neither touches the local DAO nor
                    // reloads the list here.
                    if (item.getStatus() != 0 && item.getStatus() != 1) {
                        trackingManager.trackQuitMatch();
                        matchService.quitMatch(item.getId());
                    } else {
                        // A zero player id on either side marks the match as an invite; the delay
                        // is in milliseconds, so 90500 ms is reported as 90 seconds.
                        boolean isInvite = item.getPlayerId0() == 0 || item.getPlayerId1() == 0;
                        long delay = System.currentTimeMillis() - item.getTimestamp();
                        trackingManager.trackCancelInvitation(delay / 1000, isInvite);
                        matchService.deleteMatch(item.getId());
                        // The local row is removed so the following loadData no longer lists it; a
                        // SQLException is only logged, and the reload still happens.
                        try {
                            dbContentProvider.getMatchDao().delete(item);
                        } catch (SQLException e) {
                            Timber.e(e);
                        }
                        loadData();
                    }
                } else {
                    matchService.deleteMatch(item.getId());
                    try {
                        dbContentProvider.getMatchDao().delete(item);
                    } catch (SQLException e) {
                        Timber.e(e);
                    }
                    loadData();
                }
                // Reached on every branch, so the dialog closes whichever action was taken.
                dialog.dismiss();
            });
            return true;
        });

        matchList.setOnItemClickListener((parent, v, position, id) -> {
            Match item = getMatchByPosition(position);
            if (item == null) return;
            ((MainActivity) getActivity()).goToMatch(item.getId());
        });

        loadData();
    }

    /**
     * Shows the bottom navigation, help and info buttons, hides the back button and sets the
     * caption title.
     */
    private void initView() {
        getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_help_button).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_info_button).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_back_button).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.caption_title)).setText(getString(activeMatches ? R.string.title_matches : R.string.title_matches));
    }

    private void showAdsWarning() {
        // Shows nothing unless the warning has not been shown yet, ads are allowed and a first
        // match is finished; the flag is set before the dialog appears, so choosing later still
        // counts as shown.
        if (prefs.isAdsWarnShown() || !billing.isAdAllowed() || !prefs.isFirstMatchFinished()) return;
        prefs.setAdsWarnShown(true);

        dialogHelper.showConfirmDialog(getString(R.string.ads_warning), R.string.ads_buy_now, R.string.ads_later,
                (dialog) -> {
                    MainActivity ac = (MainActivity) getActivity();
                    if (ac != null) {
                        ac.goToShop();
                    }
                    dialog.dismiss();
                }
        );
    }

    // The list has a header view, so adapter positions are shifted by one.
    private Match getMatchByPosition(int position) {
        // For example, list position 3 maps to adapter item 2.
        return adapter.getItem(position - 1);
    }

    void matchReceiver(Intent intent) {
        Timber.d("%s got MATCH_INFO, updating lists... %s", "CB_GAME", this);
        loadData();
    }

    void chatReceiver(Intent intent) {
        // Broadcasts without a "message" extra are ignored and trigger no reload.
        ChatItem message = (ChatItem) intent.getSerializableExtra("message");
        if (message == null) return;
        loadData();
    }

    protected void loadData() {
        try {
            List<Match> matches;
            if (activeMatches) {
                // The DAO result is sorted in place and passed straight to the adapter.
                matches = dbContentProvider.getMatchDao().getPlayerActiveMatches(prefs.getPlayerId());
                long currentId = prefs.getPlayerId();
                // Ordering: matches with a missing player come first, then count-zero matches are
                // placed against non-zero ones by isCurrentPlayer. After that the current player's
                // matches come oldest first, and the remaining matches newest first. For example,
                // lhs count 0 against rhs count 5 that is the current player's puts rhs first.
                Collections.sort(matches, (lhs, rhs) -> {
                    // matches with a missing player go first
                    if (lhs.getPlayerId0() == 0 || lhs.getPlayerId1() == 0) return (rhs.getPlayerId0() == 0 || rhs.getPlayerId1() == 0) ? 0 : -1;
                    if (rhs.getPlayerId0() == 0 || rhs.getPlayerId1() == 0) return 1;

                    if (lhs.getCount() == 0 && rhs.getCount() != 0) return rhs.isCurrentPlayer(currentId) ? 1 : -1;
                    if (rhs.getCount() == 0 && lhs.getCount() != 0) return !lhs.isCurrentPlayer(currentId) ? 1 : -1;

                    if (lhs.isCurrentPlayer(currentId)) {
                        if (rhs.isCurrentPlayer(currentId)) {
                            // older time stamp first
                            return Long.compare(lhs.getTimestamp(), rhs.getTimestamp());
                        } else {
                            return -1;
                        }
                    } else if (rhs.isCurrentPlayer(currentId)) {
                        if (lhs.isCurrentPlayer(currentId)) {
                            return Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
                        } else {
                            return 1;
                        }
                    } else {
                        return Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
                    }
                });
            } else {
                matches = dbContentProvider.getMatchDao().getPlayerInactiveMatches(prefs.getPlayerId());
            }
            // Friends become a set of player ids marked true, and unread messages a set of message
            // ids, for the adapter to look up per row.
            List<Player> friends = dbContentProvider.getPlayerDao().getFriends(prefs.getPlayerId());
            List<ChatItem> messages = dbContentProvider.getChatDao().getAllUnreadMessages();

            LongSparseArray<Boolean> avatars = new LongSparseArray<>();
            Hashtable<String, Boolean> unreadMessages = new Hashtable<>();

            for (Player p : friends) {
                avatars.put(p.getPlayerId(), true);
            }
            for (ChatItem message : messages) {
                unreadMessages.put(message.getId(), true);
            }

            updateAdapter(matches, avatars, unreadMessages);
            // Only the finished list feeds the latest-matches table.
            if (!activeMatches) {
                updateLatestMatches(matches);
            }
            // Called on every load; its own checks keep the dialog to a single showing.
            showAdsWarning();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    protected void updateAdapter(List<Match> matches, LongSparseArray<Boolean> avatars, Hashtable<String, Boolean> unreadMessages) {
        adapter.init(matches, avatars, unreadMessages);
    }

    void avatarReceiver() {
        loadData();
    }

    /**
     * Updates latest matches table.
     */
    protected void updateLatestMatches(List<Match> matches) {
        try {
            List<LatestMatch> latestMatches = dbContentProvider.getLatestMatchDao().getLatestMatchesByPlayer(prefs.getPlayerId());

            int latestMatchesSize = latestMatches.size();
            // Each match is paired with the first stored entry whose player id equals either
            // participant; that entry is rewritten only when the match is newer than its stored
            // timestamp.
            for (Match match : matches) {
                boolean alreadyListed = false;
                for (LatestMatch lm : latestMatches) {
                    if (match.getPlayerId0() == lm.getPlayerId() || match.getPlayerId1() == lm.getPlayerId()) {
                        if (match.getTimestamp() > lm.getTimeStamp()) {
                            lm.setTimeStamp(match.getTimestamp());
                            int playerIndex = match.getPlayerIndex(prefs.getPlayerId());
                            lm.setMatchStatus(statusToLatestMatchStatus(match.getStatus(), playerIndex));
                            lm.setAlias(prefs.getPlayerId() == match.getPlayerId0() ? match.getAlias1() : match.getAlias0());
                            lm.setTrial(prefs.getPlayerId() == match.getPlayerId0() ? match.isTrial1() : match.isTrial0());
                            lm.setBot(match.isMatchWithBot());
                            dbContentProvider.getLatestMatchDao().save(lm);
                        }
                        alreadyListed = true;
                        break;
                    }
                }
                if (!alreadyListed) {
                    LatestMatch lm = new LatestMatch();
                    // The stored player id is the opponent: whichever of the two ids is not the
                    // current player's.
                    lm.setPlayerId(prefs.getPlayerId() == match.getPlayerId0() ? match.getPlayerId1() : match.getPlayerId0());
                    lm.setAlias(prefs.getPlayerId() == match.getPlayerId0() ? match.getAlias1() : match.getAlias0());
                    lm.setBelongsToAccount(prefs.getPlayerId());
                    lm.setTimeStamp(match.getTimestamp());
                    lm.setTrial(prefs.getPlayerId() == match.getPlayerId0() ? match.isTrial1() : match.isTrial0());
                    lm.setBot(match.isMatchWithBot());
                    int playerIndex = match.getPlayerIndex(prefs.getPlayerId());
                    lm.setMatchStatus(statusToLatestMatchStatus(match.getStatus(), playerIndex));
                    dbContentProvider.getLatestMatchDao().save(lm);
                    // Appending it lets a later match against the same opponent in this loop
                    // update this entry instead of creating a duplicate, and the counter stays
                    // equal to the list size.
                    latestMatches.add(lm);
                    latestMatchesSize++;
                }
            }

            // For example, 18 stored entries plus 5 new ones give 23, so deleteLatest(3) is
            // called.
            if (latestMatchesSize > 20) {
                dbContentProvider.getLatestMatchDao().deleteLatest(latestMatchesSize - 20);
            }
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Maps statuses 3 and 7 to 1 when playerIndex is 0, and 4 and 6 to 1 when playerIndex is 1;
     * the other index gets -1, and any other status gives 0. For example, status 4 with
     * playerIndex 0 yields -1.
     */
    protected int statusToLatestMatchStatus(int matchStatus, int playerIndex) {
        int result;
        switch (matchStatus) {
            case 3:
            case 7:
                result = (playerIndex == 0) ? 1 : -1;
                break;
            case 4:
            case 6:
                result = (playerIndex == 1) ? 1 : -1;
                break;
            default:
                result = 0;
        }
        return result;
    }
}
