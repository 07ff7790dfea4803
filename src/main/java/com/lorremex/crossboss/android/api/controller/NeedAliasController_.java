/*
 * Concrete NeedAliasController that sets the inherited client field from
 * CrossBossClient_.getInstance_ using the stored context. Both constructors are private, so the
 * two static getInstance_ methods are the only entry points. The root fragment is kept but not
 * used for wiring.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class NeedAliasController_ extends NeedAliasController {
    private Context context_;
    private Object rootFragment_;

    private NeedAliasController_(Context context) {
        context_ = context;
        init_();
    }

    private NeedAliasController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static NeedAliasController_ getInstance_(Context context) {
        return new NeedAliasController_(context);
    }

    public static NeedAliasController_ getInstance_(Context context, Object rootFragment) {
        return new NeedAliasController_(context, rootFragment);
    }

    /**
     * Called from both constructors so client is set before processMessage.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
    }

    /**
     * Replaces the context and fetches the client again for it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
