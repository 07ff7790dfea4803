/*
 * Handles a ChatMessageIdMessage by requesting chat history from the chat service, starting from
 * the last message id stored locally for the current player. The message's own content is not
 * read.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.MessageController;
import com.lorremex.crossboss.api.message.ChatMessageIdMessage;
import com.lorremex.crossboss.api.service.ChatService;

public class ChatMessageIdController
        implements MessageController<ChatMessageIdMessage> {

    /**
     * These fields are filled by ChatMessageIdController_.init_. processMessage needs prefs,
     * dbContentProvider and chatService to be set first.
     */
    protected CrossBossClient client;

    protected SharedPreferenceManager prefs;

    protected DBContentProvider dbContentProvider;

    protected ChatService chatService;

    @Override
    public void processMessage(Context context, ChatMessageIdMessage message) throws Exception {
        long playerId = prefs.getPlayerId();
        // Passed as the minimumId argument, so the lookup gets 0 as its lower bound. The id it
        // returns goes straight to getChatHistory.
        long minimumId = 0;
        long maxChatMessageId = dbContentProvider.getChatDao().getPlayerLastMessageId(playerId, minimumId);
        chatService.getChatHistory(maxChatMessageId);
    }
}
