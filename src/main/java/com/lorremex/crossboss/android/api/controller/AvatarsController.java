/*
 * Stores avatars received in a message. Each one is stamped with the current time as its last
 * update, saved through the avatar DAO and marked as cached in avatarHelper. One update broadcast
 * follows the loop, sent even when the message holds no avatars.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.AvatarsMessage;
import com.lorremex.crossboss.entity.Avatar;

public class AvatarsController implements MessageController<AvatarsMessage> {

    protected DBContentProvider dbContentProvider;
    protected AvatarHelper avatarHelper;

    @Override
    public void processMessage(final Context context, AvatarsMessage message) throws Exception {
        for (Avatar avatar : message.getAvatars()) {
            avatar.setLastUpdated(System.currentTimeMillis());

            dbContentProvider.getAvatarDao().save(avatar);
            avatarHelper.addCachedPlayer(avatar.getPlayerId());
        }

        BroadcastHelper.sendBroadcast(context, "crossboss.AVATAR_UPDATE");
    }
}
