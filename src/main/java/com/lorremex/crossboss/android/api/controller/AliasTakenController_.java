/*
 * Creates AliasTakenController instances from a Context through the static getInstance_ overloads.
 * The controller needs no dependencies, so init_ does nothing and rebind only replaces the stored
 * context. The private constructors record the context and, in the second overload, the root
 * fragment before calling init_.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

public final class AliasTakenController_
    extends AliasTakenController
{


    private AliasTakenController_(Context context) {
        context_ = context;
        init_();
    }

    private AliasTakenController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static AliasTakenController_ getInstance_(Context context) {
        return new AliasTakenController_(context);
    }

    @SuppressWarnings("unused")
    public static AliasTakenController_ getInstance_(Context context, Object rootFragment) {
        return new AliasTakenController_(context, rootFragment);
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
