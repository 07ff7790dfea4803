/*
 * Concrete MoveFailureController that sets matchService from MatchServiceImpl_.getInstance_ with
 * the context and optional root fragment, and dbContentProvider from
 * DBContentProvider_.getInstance_ with the context only. Instances come only from the static
 * getInstance_ methods, and each call builds a new one.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;

public final class MoveFailureController_ extends MoveFailureController {
    private Context context_;
    private Object rootFragment_;

    private MoveFailureController_(Context context) {
        context_ = context;
        init_();
    }

    private MoveFailureController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MoveFailureController_ getInstance_(Context context) {
        return new MoveFailureController_(context);
    }

    public static MoveFailureController_ getInstance_(Context context, Object rootFragment) {
        return new MoveFailureController_(context, rootFragment);
    }

    /**
     * Called by both constructors, so the service field is ready before processMessage runs.
     */
    private void init_() {
        matchService = MatchServiceImpl_.getInstance_(context_, rootFragment_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
    }

    /**
     * Leaves rootFragment_ as it is while replacing the context and both collaborators.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
