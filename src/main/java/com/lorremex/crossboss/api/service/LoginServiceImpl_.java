/*
 * Builds a LoginServiceImpl bound to a Context. init_ fetches the client from CrossBossClient_ and
 * the prefs from SharedPreferenceManager_ for that context, and it copies the context into the
 * inherited field. Each getInstance_ call constructs a new object. rebind swaps the context and
 * runs init_ again, so all three inherited fields follow the new context.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

public final class LoginServiceImpl_
    extends LoginServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private LoginServiceImpl_(Context context) {
        context_ = context;
        // init_ reads context_, so the field must be assigned before this call.
        init_();
    }

    private LoginServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LoginServiceImpl_ getInstance_(Context context) {
        return new LoginServiceImpl_(context);
    }

    public static LoginServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new LoginServiceImpl_(context, rootFragment);
    }

    private void init_() {
        client = CrossBossClient_.getInstance_(context_);
        prefs = SharedPreferenceManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        // The order matters here: init_ has to see the new context_, or it would rebuild the
        // fields for the old one.
        init_();
    }

}
