/*
 * Subclass that supplies PlayerRegionStatisticsController with its CrossBossClient. init_ fetches
 * the client for the stored Context, each constructor runs init_ after storing its arguments, and
 * each getInstance_ call returns a new instance.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

@SuppressWarnings("all")
public final class PlayerRegionStatisticsController_
    extends PlayerRegionStatisticsController
{

    private Context context_;
    private Object rootFragment_;

    private PlayerRegionStatisticsController_(Context context) {
        context_ = context;
        init_();
    }

    private PlayerRegionStatisticsController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PlayerRegionStatisticsController_ getInstance_(Context context) {
        return new PlayerRegionStatisticsController_(context);
    }

    public static PlayerRegionStatisticsController_ getInstance_(Context context, Object rootFragment) {
        return new PlayerRegionStatisticsController_(context, rootFragment);
    }

    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
    }

    /**
     * Replaces the Context and fetches the client again, so the ObjectMapper used afterwards comes
     * from the client for the new Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
