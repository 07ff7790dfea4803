/*
 * Builds an InvitationController. The base class needs no collaborators, so init_ is empty and the
 * constructors only store the Context and, optionally, rootFragment_.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

public final class InvitationController_
    extends InvitationController
{

    private Context context_;
    private Object rootFragment_;

    private InvitationController_(Context context_) {
        this.context_ = context_;
        init_();
    }

    private InvitationController_(Context context_, Object rootFragment_) {
        this.context_ = context_;
        this.rootFragment_ = rootFragment_;
        init_();
    }

    public static InvitationController_ getInstance_(Context context_) {
        return new InvitationController_(context_);
    }

    public static InvitationController_ getInstance_(Context context_, Object rootFragment_) {
        return new InvitationController_(context_, rootFragment_);
    }

    /**
     * Calls init_, which does nothing, so the only effect is replacing the stored Context.
     */
    public void rebind(Context context_) {
        this.context_ = context_;
        init_();
    }

    private void init_() {
    }

}
