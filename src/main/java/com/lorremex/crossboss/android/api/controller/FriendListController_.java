/*
 * Builds a FriendListController with its collaborators wired. getInstance_ creates a new instance,
 * stores the Context and runs init_, which sets the inherited client, prefs and dbContentProvider.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

public final class FriendListController_
    extends FriendListController
{

    private Context context_;
    private Object rootFragment_;

    private FriendListController_(Context context_) {
        this.context_ = context_;
        init_();
    }

    private FriendListController_(Context context_, Object rootFragment_) {
        this.context_ = context_;
        this.rootFragment_ = rootFragment_;
        init_();
    }

    public static FriendListController_ getInstance_(Context context_) {
        return new FriendListController_(context_);
    }

    public static FriendListController_ getInstance_(Context context_, Object rootFragment_) {
        return new FriendListController_(context_, rootFragment_);
    }

    /**
     * Must run after context_ is assigned, because every factory here receives it. processMessage
     * needs both prefs and dbContentProvider.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
    }

    /**
     * Replaces the Context and fetches all three collaborators again. rootFragment_ keeps its old
     * value.
     */
    public void rebind(Context context_) {
        this.context_ = context_;
        init_();
    }

}
