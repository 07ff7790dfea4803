/*
 * Concrete MoveResponseController that assigns client, dbContentProvider and prefs from their
 * getInstance_ factories, each called with the stored context only. The root fragment is recorded
 * but not passed on. Private constructors leave the static getInstance_ methods as the only way to
 * build one.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

public final class MoveResponseController_ extends MoveResponseController {
    private Context context_;
    private Object rootFragment_;

    private MoveResponseController_(Context context) {
        context_ = context;
        init_();
    }

    private MoveResponseController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MoveResponseController_ getInstance_(Context context) {
        return new MoveResponseController_(context);
    }

    public static MoveResponseController_ getInstance_(Context context, Object rootFragment) {
        return new MoveResponseController_(context, rootFragment);
    }

    /**
     * Runs in both constructors before any message can be handled.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
    }

    /**
     * Swaps the context and re-fetches all three collaborators; rootFragment_ stays as it was.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
