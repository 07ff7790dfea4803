/*
 * Creates AvatarListController instances from a Context through the static getInstance_ overloads.
 * init_ resolves the avatar helper and database provider from the context, and the avatar service
 * from both the context and the optional root fragment, which the second constructor stores before
 * calling init_. rebind stores a new context and resolves all three again while keeping the root
 * fragment.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;
import com.lorremex.crossboss.api.service.AvatarServiceImpl_;

public final class AvatarListController_
    extends AvatarListController
{


    private AvatarListController_(Context context) {
        context_ = context;
        init_();
    }

    private AvatarListController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static AvatarListController_ getInstance_(Context context) {
        return new AvatarListController_(context);
    }

    @SuppressWarnings("unused")
    public static AvatarListController_ getInstance_(Context context, Object rootFragment) {
        return new AvatarListController_(context, rootFragment);
    }

    private void init_() {
        avatarHelper = AvatarHelper_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
        avatarService = AvatarServiceImpl_.getInstance_(context_, rootFragment_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private Context context_;
    private Object rootFragment_;

}
