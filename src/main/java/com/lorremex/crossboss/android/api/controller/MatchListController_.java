/*
 * Concrete MatchListController that sets prefs and dbContentProvider with the stored context, and
 * matchService with both the context and the optional root fragment, all through getInstance_
 * factories. The private constructors leave the two static factories as the only entry points.
 * rebind swaps the context and wires the fields again.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;

public final class MatchListController_ extends MatchListController {
    private Context context_;
    private Object rootFragment_;

    private MatchListController_(Context context) {
        context_ = context;
        init_();
    }

    private MatchListController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MatchListController_ getInstance_(Context context) {
        return new MatchListController_(context);
    }

    public static MatchListController_ getInstance_(Context context, Object rootFragment) {
        return new MatchListController_(context, rootFragment);
    }

    /**
     * Both constructors call this, so the three fields are set before any message is processed.
     */
    private void init_() {
        prefs = SharedPreferenceManager_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
        matchService = MatchServiceImpl_.getInstance_(context_, rootFragment_);
    }

    /**
     * Keeps the existing root fragment and obtains fresh collaborators for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
