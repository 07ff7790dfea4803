/*
 * Subclass that connects OkController to its dependencies. init_ looks up the CrossBossClient and
 * the SharedPreferenceManager for the stored Context and assigns them to the inherited fields.
 * Each getInstance_ call returns a new instance with both fields already set.
 */
package com.lorremex.crossboss.android.api.controller;

import android.content.Context;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

@SuppressWarnings("all")
public final class OkController_
    extends OkController
{

    private Context context_;
    private Object rootFragment_;

    private OkController_(Context context) {
        context_ = context;
        init_();
    }

    private OkController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static OkController_ getInstance_(Context context) {
        return new OkController_(context);
    }

    public static OkController_ getInstance_(Context context, Object rootFragment) {
        return new OkController_(context, rootFragment);
    }

    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
    }

    /**
     * Swaps the Context and reruns init_, so client and prefs are looked up again for the new
     * Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
