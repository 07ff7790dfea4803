/*
 * Supplies the context that the base achievement adapter reads. Both factory methods build an
 * instance whose init_ copies the given context into the inherited context field, and rebind
 * repeats that copy so the adapter can follow a new context. The optional root fragment is only
 * stored.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;

public final class AchievementAdapter_
    extends AchievementAdapter
{
    private Context context_;
    private Object rootFragment_;

    private AchievementAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private AchievementAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AchievementAdapter_ getInstance_(Context context) {
        return new AchievementAdapter_(context);
    }

    public static AchievementAdapter_ getInstance_(Context context, Object rootFragment) {
        return new AchievementAdapter_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
