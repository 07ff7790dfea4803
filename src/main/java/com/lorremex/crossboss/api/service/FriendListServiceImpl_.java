/*
 * Builds FriendListServiceImpl with its client taken from CrossBossClient_ for the given Context.
 * Each getInstance_ call creates a separate object, and rebind stores a new Context and reruns
 * init_, replacing the client.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class FriendListServiceImpl_
    extends FriendListServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private FriendListServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    private FriendListServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FriendListServiceImpl_ getInstance_(Context context) {
        return new FriendListServiceImpl_(context);
    }

    public static FriendListServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new FriendListServiceImpl_(context, rootFragment);
    }

    /**
     * Depends on context_ already being set, which is why each constructor assigns it first.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
