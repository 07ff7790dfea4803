/*
 * Builds a ChatHistoryController with its collaborators filled in. Each getInstance_ call creates
 * a new instance, stores the Context and runs init_, which sets the inherited client, prefs and
 * dbContentProvider.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

public final class ChatHistoryController_
    extends ChatHistoryController
{

    private Context context_;
    private Object rootFragment_;

    private ChatHistoryController_(Context context_) {
        this.context_ = context_;
        init_();
    }

    private ChatHistoryController_(Context context_, Object rootFragment_) {
        this.context_ = context_;
        this.rootFragment_ = rootFragment_;
        init_();
    }

    public static ChatHistoryController_ getInstance_(Context context_) {
        return new ChatHistoryController_(context_);
    }

    public static ChatHistoryController_ getInstance_(Context context_, Object rootFragment_) {
        return new ChatHistoryController_(context_, rootFragment_);
    }

    /**
     * Reads context_, so it must run after context_ is assigned. Both constructors and rebind keep
     * that order.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
    }

    /**
     * Replaces the Context and re-runs init_, so all three collaborators are fetched again for it.
     * rootFragment_ keeps its old value.
     */
    public void rebind(Context context_) {
        this.context_ = context_;
        init_();
    }

}
