/*
 * Builds an AchievementController whose preference and database fields are filled from a Context.
 * The static getInstance_ overloads call private constructors, which store the context and run
 * init_. init_ resolves both inherited fields from that context, and rebind swaps in a new context
 * and resolves them again, so the controller then works against the new Context.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;

public final class AchievementController_
    extends AchievementController
{


    private AchievementController_(Context context) {
        context_ = context;
        init_();
    }

    private AchievementController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static AchievementController_ getInstance_(Context context) {
        return new AchievementController_(context);
    }

    @SuppressWarnings("unused")
    public static AchievementController_ getInstance_(Context context, Object rootFragment) {
        return new AchievementController_(context, rootFragment);
    }

    private void init_() {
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
