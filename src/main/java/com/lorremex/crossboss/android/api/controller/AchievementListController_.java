/*
 * Builds an AchievementListController whose preference and database fields are filled from a
 * Context. The static getInstance_ overloads call private constructors, which store the context
 * and run init_. init_ resolves both inherited fields from that context, and rebind stores a new
 * context and resolves them again, so later messages use the new Context's instances.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;

public final class AchievementListController_
    extends AchievementListController
{


    private AchievementListController_(Context context) {
        context_ = context;
        init_();
    }

    private AchievementListController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    @SuppressWarnings("unused")
    public static AchievementListController_ getInstance_(Context context) {
        return new AchievementListController_(context);
    }

    @SuppressWarnings("unused")
    public static AchievementListController_ getInstance_(Context context, Object rootFragment) {
        return new AchievementListController_(context, rootFragment);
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
