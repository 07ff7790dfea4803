/*
 * Syncs the locally stored friends of the current player with the list from the server. Each
 * friend is saved, reusing the stored row when the player id already exists. Then deleteFriends
 * runs with the saved ids, and a FRIEND_LIST broadcast follows.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.PlayerDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.FriendListMessage;
import com.lorremex.crossboss.entity.Player;

import java.util.ArrayList;
import java.util.List;

public class FriendListController
        implements MessageController<FriendListMessage> {

    protected CrossBossClient client;

    protected SharedPreferenceManager prefs;

    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(Context context, FriendListMessage message) throws Exception {
        List<Player> players = message.getFriends();
        PlayerDao playerDao = dbContentProvider.getPlayerDao();
        List<Long> friendsIds = new ArrayList<Long>();

        for (Player player : players) {
            // If a player with this playerId is already stored, only its alias is refreshed from
            // the server copy. The stored object is saved instead, so its other stored fields are
            // kept.
            Player existingPlayer = playerDao.getByPlayerId(player.getPlayerId());
            if (existingPlayer != null) {
                existingPlayer.setAlias(player.getAlias());
                player = existingPlayer;
            }
            // Links the friend to the logged-in player's id from preferences.
            player.setFriendsWith(prefs.getPlayerId());
            playerDao.save(player);
            friendsIds.add(player.getPlayerId());
        }
        // Runs only after every friend is saved, with those friends' ids. For example, players 2,
        // 3 and 4 give [2, 3, 4], and an empty message gives an empty list.
        playerDao.deleteFriends(prefs.getPlayerId(), friendsIds);
        BroadcastHelper.sendBroadcast(context, "crossboss.FRIEND_LIST");
    }
}
