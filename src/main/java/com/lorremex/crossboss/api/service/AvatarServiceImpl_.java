/*
 * Builds AvatarServiceImpl with its client taken from CrossBossClient_ for the given Context. Each
 * getInstance_ call makes a new object, and rebind stores a new Context and fetches the client
 * again.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class AvatarServiceImpl_
    extends AvatarServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private AvatarServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    private AvatarServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AvatarServiceImpl_ getInstance_(Context context) {
        return new AvatarServiceImpl_(context);
    }

    public static AvatarServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new AvatarServiceImpl_(context, rootFragment);
    }

    /**
     * Must run after context_ is set, since the client lookup reads it.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
