/*
 * Creates AvatarsController instances from a Context. The static getInstance_ overloads call
 * private constructors that store the context and run init_, which resolves the avatar helper and
 * database provider from it. rebind stores a new context and resolves both again, so the
 * controller then works against that context.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;

public final class AvatarsController_
    extends AvatarsController
{


    private AvatarsController_(Context context) {
        context_ = context;
        init_();
    }

    private AvatarsController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static AvatarsController_ getInstance_(Context context) {
        return new AvatarsController_(context);
    }

    @SuppressWarnings("unused")
    public static AvatarsController_ getInstance_(Context context, Object rootFragment) {
        return new AvatarsController_(context, rootFragment);
    }

    private void init_() {
        avatarHelper = AvatarHelper_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private Context context_;
    private Object rootFragment_;

}
