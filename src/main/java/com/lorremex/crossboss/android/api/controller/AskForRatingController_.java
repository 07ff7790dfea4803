/*
 * Creates AskForRatingController instances from a Context through the static getInstance_
 * overloads. init_ fetches the client with CrossBossClient_.getInstance_ and also copies the
 * context into the inherited package field that handle relies on. rebind repeats this, so after a
 * rebind handle broadcasts through the new context.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class AskForRatingController_
    extends AskForRatingController
{


    private AskForRatingController_(Context context) {
        context_ = context;
        init_();
    }

    private AskForRatingController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static AskForRatingController_ getInstance_(Context context) {
        return new AskForRatingController_(context);
    }

    @SuppressWarnings("unused")
    public static AskForRatingController_ getInstance_(Context context, Object rootFragment) {
        return new AskForRatingController_(context, rootFragment);
    }

    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private Context context_;
    private Object rootFragment_;

}
