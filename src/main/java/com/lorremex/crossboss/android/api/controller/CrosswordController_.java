/*
 * Builds a CrosswordController with its two collaborators wired. getInstance_ creates a new
 * instance, stores the Context and runs init_.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;

public final class CrosswordController_
    extends CrosswordController
{

    private Context context_;
    private Object rootFragment_;

    private CrosswordController_(Context context_) {
        this.context_ = context_;
        init_();
    }

    private CrosswordController_(Context context_, Object rootFragment_) {
        this.context_ = context_;
        this.rootFragment_ = rootFragment_;
        init_();
    }

    public static CrosswordController_ getInstance_(Context context_) {
        return new CrosswordController_(context_);
    }

    public static CrosswordController_ getInstance_(Context context_, Object rootFragment_) {
        return new CrosswordController_(context_, rootFragment_);
    }

    /**
     * Sets the client and the crossword file helper from the stored context_, so context_ must
     * already be assigned.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(context_);
    }

    /**
     * Replaces the Context and rebuilds both collaborators for it. rootFragment_ keeps its old
     * value.
     */
    public void rebind(Context context_) {
        this.context_ = context_;
        init_();
    }

}
