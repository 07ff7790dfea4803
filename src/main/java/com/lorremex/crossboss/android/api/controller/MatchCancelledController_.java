/*
 * Concrete MatchCancelledController that sets the inherited dbContentProvider field from
 * DBContentProvider_.getInstance_ with the stored context. Private constructors leave the two
 * static getInstance_ methods as the only way in. The root fragment is recorded but not passed to
 * anything.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;

public final class MatchCancelledController_ extends MatchCancelledController {
    private Context context_;
    private Object rootFragment_;

    private MatchCancelledController_(Context context) {
        context_ = context;
        init_();
    }

    private MatchCancelledController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MatchCancelledController_ getInstance_(Context context) {
        return new MatchCancelledController_(context);
    }

    public static MatchCancelledController_ getInstance_(Context context, Object rootFragment) {
        return new MatchCancelledController_(context, rootFragment);
    }

    /**
     * Called by both constructors so the DAO provider is set before processMessage runs.
     */
    private void init_() {
        dbContentProvider = DBContentProvider_.getInstance_(context_);
    }

    /**
     * Swaps in a new context and fetches the provider again for it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
