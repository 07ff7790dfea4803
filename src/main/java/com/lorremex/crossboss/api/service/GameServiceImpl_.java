/*
 * Builds GameServiceImpl with a client from CrossBossClient_ and copies the given Context into the
 * inherited context field that the move broadcast uses. Each getInstance_ call creates a new
 * object. rebind swaps the Context and reruns init_.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class GameServiceImpl_
    extends GameServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private GameServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    private GameServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GameServiceImpl_ getInstance_(Context context) {
        return new GameServiceImpl_(context);
    }

    public static GameServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new GameServiceImpl_(context, rootFragment);
    }

    /**
     * Must run after context_ is set, since both the client lookup and the context copy read it.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
