/*
 * Builds a FriendStatisticsController with its client set. getInstance_ creates a new instance,
 * stores the Context and runs init_.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class FriendStatisticsController_
    extends FriendStatisticsController
{

    private Context context_;
    private Object rootFragment_;

    private FriendStatisticsController_(Context context_) {
        this.context_ = context_;
        init_();
    }

    private FriendStatisticsController_(Context context_, Object rootFragment_) {
        this.context_ = context_;
        this.rootFragment_ = rootFragment_;
        init_();
    }

    public static FriendStatisticsController_ getInstance_(Context context_) {
        return new FriendStatisticsController_(context_);
    }

    public static FriendStatisticsController_ getInstance_(Context context_, Object rootFragment_) {
        return new FriendStatisticsController_(context_, rootFragment_);
    }

    /**
     * Sets the one collaborator the base class needs, from the stored context_.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
    }

    /**
     * Replaces the Context and fetches the client again. rootFragment_ keeps its old value.
     */
    public void rebind(Context context_) {
        this.context_ = context_;
        init_();
    }

}
