/*
 * Builds a ChatMessageIdController with its collaborators wired. getInstance_ creates a new
 * instance, stores the Context and optional rootFragment_, then runs init_. init_ sets the client,
 * preferences, database provider and chat service that processMessage uses.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.ChatServiceImpl_;

public final class ChatMessageIdController_
    extends ChatMessageIdController
{

    private Context context_;
    private Object rootFragment_;

    private ChatMessageIdController_(Context context_) {
        this.context_ = context_;
        init_();
    }

    private ChatMessageIdController_(Context context_, Object rootFragment_) {
        this.context_ = context_;
        this.rootFragment_ = rootFragment_;
        init_();
    }

    public static ChatMessageIdController_ getInstance_(Context context_) {
        return new ChatMessageIdController_(context_);
    }

    public static ChatMessageIdController_ getInstance_(Context context_, Object rootFragment_) {
        return new ChatMessageIdController_(context_, rootFragment_);
    }

    /**
     * Must run after context_ and rootFragment_ are assigned. Only chatService also receives
     * rootFragment_, which stays null when the one-argument getInstance_ was used.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
        chatService = ChatServiceImpl_.getInstance_(context_, rootFragment_);
    }

    /**
     * Swaps the Context and rebuilds every collaborator. chatService is rebuilt with the new
     * Context but keeps the previous rootFragment_.
     */
    public void rebind(Context context_) {
        this.context_ = context_;
        init_();
    }

}
