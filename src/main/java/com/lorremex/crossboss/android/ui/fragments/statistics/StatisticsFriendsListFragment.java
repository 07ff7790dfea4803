/*
 * Lists the user's friends together with their win ratios. afterViews asks the friend-list service
 * for friends, adds spacer rows once, and wires item taps to open the friend's statistics screen.
 * friendsUpdated asks the statistics service for data. friendStatistics parses the JSON list from
 * an intent, matches each entry to a locally stored Player, and feeds the matches to avatar
 * loading and to the adapter. avatarsUpdated redraws the rows. adapter, listview, avatarHelper,
 * dbContentProvider and the client must all be set before these methods run.
 */
package com.lorremex.crossboss.android.ui.fragments.statistics;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.android.ui.activities.FriendStatisticsActivity_;
import com.lorremex.crossboss.android.ui.adapters.StatisticsFriendsAdapter;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.api.dto.statistics.FriendListStatisticsInfo;
import com.lorremex.crossboss.api.service.FriendListService;
import com.lorremex.crossboss.api.service.StatisticsService;
import com.lorremex.crossboss.entity.Player;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StatisticsFriendsListFragment extends BaseFragment {

    protected FriendListService friendListService;
    protected StatisticsService statisticsService;

    StatisticsFriendsAdapter adapter;

    ListView listview;

    public void afterViews() {
        friendListService.getFriendList();

        // Dummy header and footer views that take up empty space at the list edges.
        if (listview.getHeaderViewsCount() == 0) {
            View view = new View(getActivity());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.list_header_height)));
            listview.addHeaderView(view);

            view = new View(getActivity());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.list_footer_height)));
            listview.addFooterView(view);
        }

        // Item listener
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions count the header row, so they are shifted by one. Example:
            // tapping the first friend gives position 1, which maps to adapter item 0.
            if (adapter.getItem(position - 1) != null) {
                FriendStatisticsActivity_.intent(getActivity()).player((Player) adapter.getItem(position - 1)).start();
            }
        });
        // The adapter is set after the header and footer are added, an order that ListView
        // required on older platform versions.
        listview.setAdapter(adapter);
    }

    protected void updateList(List<Player> players) {
        adapter.setItems(players);
    }

    void friendsUpdated() {
        statisticsService.getFriendListStatistics();
    }
    void avatarsUpdated() {updateAvatars();}


    protected void updateAvatars() {
        adapter.notifyDataSetChanged();
    }

    protected void refreshAvatars(List<Player> players) {
        // Only player ids are sent to the avatar helper, in the same order as the rows.
        List<Long> playerIdList = new ArrayList<>(players.size());
        for (Player player : players) {
            playerIdList.add(player.getPlayerId());
        }
        avatarHelper.loadAvatars(playerIdList);
    }

    AvatarHelper avatarHelper;

    protected void friendStatistics(Intent intent) {
        List<FriendListStatisticsInfo> list;
        // The extra holds a JSON array, which is read with the client's ObjectMapper into
        // FriendListStatisticsInfo objects.
        String friendList = intent.getStringExtra("friendList");
        try {
            list = client.getObjectMapper().readValue(friendList,
                    new TypeReference<List<FriendListStatisticsInfo>>(){});
            List<Player> players = new ArrayList<>();
            for (FriendListStatisticsInfo stats : list) {
                long playerId = stats.getPlayerId();
                Player player = dbContentProvider.getPlayerDao().getByPlayerId(playerId);
                // Entries with no matching local player are skipped. Example: 3 statistics entries
                // with 1 unknown id produce 2 rows.
                if (player == null) {
                    continue;
                }
                // The win ratio is stored on the database Player object, which the adapter then
                // shows.
                player.setWinPercent(stats.getWinRatio());
                players.add(player);
            }
            refreshAvatars(players);
            updateList(players);

        } catch (IOException | SQLException exception) {
            Timber.e(exception);
        }
    }

    DBContentProvider dbContentProvider;
}
