/*
 * Saves a batch of chat history for the current account, then broadcasts each item. All items are
 * stored before the first broadcast, so any receiver that reads the database sees the whole batch.
 * An empty batch stores and broadcasts nothing.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.BaseDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.ChatHistoryMessage;
import com.lorremex.crossboss.entity.ChatItem;

import java.util.List;

import timber.log.Timber;

public class ChatHistoryController implements MessageController<ChatHistoryMessage> {

    protected CrossBossClient client;

    protected SharedPreferenceManager prefs;

    protected DBContentProvider dbContentProvider;

    @Override
    public void processMessage(Context context, ChatHistoryMessage message) throws Exception {
        List<ChatItem> history = message.getMessages();

        if (history.isEmpty()) {
            return;
        }

        BaseDao chatDAO = dbContentProvider.getChatDao();
        long playerId = prefs.getPlayerId();

        for (ChatItem item : history) {
            // Example: with an own id of 7, a message from sender 7 is not marked as from the
            // opponent, while one from sender 9 is.
            item.setOpponent(item.getSenderId() != playerId);
            item.setBelongsToAccount(playerId);
            item.setSentBy(item.getSenderId());

            chatDAO.save(item);
        }

        for (ChatItem item : history) {
            Timber.d("%s broadcasting chat item", "CB_API");

            // One broadcast per item, each carrying that item under the extra "message".
            BroadcastHelper.sendBroadcast(context, "crossboss.CHAT_MESSAGE", intent -> intent.putExtra("message", item));
        }
    }
}
