/*
 * Stores a batch of incoming chat items in the local chat table, then announces each item to the
 * app through a CHAT_MESSAGE broadcast. The current player's id comes from preferences.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.BaseDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.ChatMessagesMessage;
import com.lorremex.crossboss.entity.ChatItem;

import java.util.List;

public class ChatMessagesController implements MessageController<ChatMessagesMessage> {

    protected CrossBossClient client;

    protected SharedPreferenceManager prefs;

    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(Context context, ChatMessagesMessage message) throws Exception {
        List<ChatItem> chatItems = message.getMessages();
        // An empty batch returns before the database or preferences are touched, so no broadcast
        // goes out.
        if (chatItems.isEmpty()) {
            return;
        }
        BaseDao dao = dbContentProvider.getChatDao();
        long playerId = prefs.getPlayerId();

        // Each received item is marked as coming from the opponent and tagged with the logged-in
        // player's id before it is saved.
        for (ChatItem chatItem : chatItems) {
            chatItem.setOpponent(true);
            chatItem.setBelongsToAccount(playerId);
            dao.save(chatItem);
        }

        // Broadcasts run in a second loop. They start only after every save has returned, so if a
        // save throws, no broadcast is sent. Each item goes out in its own intent under the extra
        // "message".
        for (final ChatItem chatItem : chatItems) {
            BroadcastHelper.sendBroadcast(context, "crossboss.CHAT_MESSAGE", intent -> intent.putExtra("message", chatItem));
        }
    }
}
