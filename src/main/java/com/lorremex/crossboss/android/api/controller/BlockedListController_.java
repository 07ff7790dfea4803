/*
 * Creates BlockedListController instances from a Context through the static getInstance_
 * overloads, whose private constructors store the context and call init_. init_ resolves the
 * client, preferences and database provider from that context. rebind stores a new context and
 * resolves all three again, so subsequent messages use the new context's instances.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

public final class BlockedListController_
    extends BlockedListController
{


    private BlockedListController_(Context context) {
        context_ = context;
        init_();
    }

    private BlockedListController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static BlockedListController_ getInstance_(Context context) {
        return new BlockedListController_(context);
    }

    @SuppressWarnings("unused")
    public static BlockedListController_ getInstance_(Context context, Object rootFragment) {
        return new BlockedListController_(context, rootFragment);
    }

    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
        dbContentProvider = DBContentProvider_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private Context context_;
    private Object rootFragment_;

}
