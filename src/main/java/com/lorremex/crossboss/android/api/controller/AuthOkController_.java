/*
 * Creates AuthOkController instances from a Context. The static getInstance_ overloads call
 * private constructors, which store the context and run init_ to fetch the client through
 * CrossBossClient_.getInstance_. rebind stores a new context and fetches the client again from it.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

public final class AuthOkController_
    extends AuthOkController
{


    private AuthOkController_(Context context) {
        context_ = context;
        init_();
    }

    private AuthOkController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static AuthOkController_ getInstance_(Context context) {
        return new AuthOkController_(context);
    }

    @SuppressWarnings("unused")
    public static AuthOkController_ getInstance_(Context context, Object rootFragment) {
        return new AuthOkController_(context, rootFragment);
    }

    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private Context context_;
    private Object rootFragment_;

}
