/*
 * Concrete MatchInfoController that assigns client, dbContentProvider, prefs and trackingManager
 * from their getInstance_ factories using the stored context. The root fragment is kept but none
 * of these four factories receives it. Construction goes only through the static getInstance_
 * methods, and rebind re-wires against a new context.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

public final class MatchInfoController_ extends MatchInfoController {
    private Context context_;
    private Object rootFragment_;

    private MatchInfoController_(Context context) {
        context_ = context;
        init_();
    }

    private MatchInfoController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MatchInfoController_ getInstance_(Context context) {
        return new MatchInfoController_(context);
    }

    public static MatchInfoController_ getInstance_(Context context, Object rootFragment) {
        return new MatchInfoController_(context, rootFragment);
    }

    /**
     * Runs in both constructors, so processMessage always sees all four fields assigned.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
        trackingManager = TrackingManager_.getInstance_(context_);
    }

    /**
     * rootFragment_ is untouched; only the context changes before every field is fetched again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
