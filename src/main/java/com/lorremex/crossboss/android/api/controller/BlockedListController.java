/*
 * Syncs the current player's blocked list from a message into the player table, then broadcasts
 * that the list changed. Each blocked player is saved with blockedBy set to the own player id.
 * Their ids are collected and passed with that id to deleteBlocked after the loop.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.PlayerDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.BlockedListMessage;
import com.lorremex.crossboss.entity.Player;

import java.util.ArrayList;
import java.util.List;

public class BlockedListController implements MessageController<BlockedListMessage> {

    protected SharedPreferenceManager prefs;
    protected CrossBossClient client;
    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(final Context context, BlockedListMessage message) throws Exception {
        List<Player> blockedPlayers = message.getBlocked();

        PlayerDao playerDao = dbContentProvider.getPlayerDao();
        List<Long> ids = new ArrayList<>();
        for (Player p : blockedPlayers) {
            Player blr = playerDao.getByPlayerId(p.getPlayerId());

            // A stored player record is reused so its other fields are kept; only the alias is
            // taken from the message.
            if (blr != null) {
                blr.setAlias(p.getAlias());
                p = blr;
            }

            p.setBlockedBy(prefs.getPlayerId());

            playerDao.save(p);
            ids.add(p.getPlayerId());
        }

        // Runs after all saves, with the ids of every player in this message.
        playerDao.deleteBlocked(prefs.getPlayerId(), ids);

        BroadcastHelper.sendBroadcast(context, "crossboss.BLOCKED_LIST");
    }
}
