/*
 * Builds AchievementServiceImpl wired to a CrossBossClient_ and a SharedPreferenceManager_, both
 * obtained from the given Context. Each getInstance_ call returns a new object. rebind replaces
 * the Context and looks both up again.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

public final class AchievementServiceImpl_
    extends AchievementServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private AchievementServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    private AchievementServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AchievementServiceImpl_ getInstance_(Context context) {
        return new AchievementServiceImpl_(context);
    }

    public static AchievementServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new AchievementServiceImpl_(context, rootFragment);
    }

    /**
     * Sets prefs as well as client; without it logEvent would throw NullPointerException at its
     * trial check.
     */
    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
