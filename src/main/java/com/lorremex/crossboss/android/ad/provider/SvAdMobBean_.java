/*
 * Generated lazy singleton for SvAdMobBean. It has no beans to inject, so its init_ does nothing.
 */
package com.lorremex.crossboss.android.ad.provider;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SvAdMobBean_
    extends SvAdMobBean
{

    private Context context_;
    private Object rootFragment_;
    private static SvAdMobBean_ instance_;

    public static SvAdMobBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored here, but the ad load uses the context passed to
            // init.
            instance_ = new SvAdMobBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private SvAdMobBean_(Context context) {
        context_ = context;
    }

    private SvAdMobBean_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }

}
