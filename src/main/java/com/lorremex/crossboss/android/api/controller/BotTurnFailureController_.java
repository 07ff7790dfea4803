/*
 * Creates BotTurnFailureController instances from a Context through the static getInstance_
 * overloads. The controller has no dependencies, so init_ is empty and rebind only replaces the
 * stored context. The private constructors record the context and, for the second overload, the
 * root fragment.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

public final class BotTurnFailureController_
    extends BotTurnFailureController
{


    private BotTurnFailureController_(Context context) {
        context_ = context;
        init_();
    }

    private BotTurnFailureController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static BotTurnFailureController_ getInstance_(Context context) {
        return new BotTurnFailureController_(context);
    }

    @SuppressWarnings("unused")
    public static BotTurnFailureController_ getInstance_(Context context, Object rootFragment) {
        return new BotTurnFailureController_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    private Context context_;
    private Object rootFragment_;

}
