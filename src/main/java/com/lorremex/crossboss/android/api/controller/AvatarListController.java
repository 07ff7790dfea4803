/*
 * Decides which players' avatars from an avatar list need fetching by comparing each listed
 * version with the locally cached one. Players whose cache is current are marked through
 * avatarHelper, and the rest are requested through avatarService in one call. A broadcast signals
 * the update only when nothing needs fetching, including when the list is empty.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;
import android.util.LongSparseArray;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.AvatarListMessage;
import com.lorremex.crossboss.api.service.AvatarService;
import com.lorremex.crossboss.entity.Avatar;

import java.util.ArrayList;
import java.util.List;

public class AvatarListController implements MessageController<AvatarListMessage> {

    protected DBContentProvider dbContentProvider;
    protected AvatarHelper avatarHelper;
    protected AvatarService avatarService;

    @Override
    public void processMessage(final Context context, AvatarListMessage message) throws Exception {
        List<Avatar> avatars = message.getAvatars();

        if (avatars.isEmpty()) {
            BroadcastHelper.sendBroadcast(context, "crossboss.AVATAR_UPDATE");
            return;
        }

        //check cached avatars
        List<Long> ids = new ArrayList<>();

        for (Avatar a : avatars) {
            ids.add(a.getPlayerId());
        }

        // Keyed by player id, so a player listed twice keeps only the last entry.
        LongSparseArray<Avatar> playersToUpdate = new LongSparseArray<>();
        LongSparseArray<Avatar> cachedAvatars = avatarHelper.getLocalAvatarCaches(ids);

        for (Avatar a : avatars) {
            Avatar ca = cachedAvatars.get(a.getPlayerId());

            // Example: a cached version 3 with a listed version 3 keeps the cache, while a listed
            // version 4, or no cache at all, queues the player for fetching.
            if (ca != null && ca.getVersion() >= a.getVersion()) {
                avatarHelper.addCachedPlayer(a.getPlayerId());
            } else {
                playersToUpdate.put(a.getPlayerId(), a);
            }
        }

        if (playersToUpdate.size() == 0) {
            BroadcastHelper.sendBroadcast(context, "crossboss.AVATAR_UPDATE");
            return;
        }

        List<Long> playerIds = new ArrayList<>();
        // LongSparseArray keeps its keys sorted, so the ids go out in ascending order.
        for (int i = 0; i < playersToUpdate.size(); i++) {
            playerIds.add(playersToUpdate.keyAt(i));
        }

        // No broadcast is sent on this path.
        avatarService.getAvatars(playerIds);
    }

}
