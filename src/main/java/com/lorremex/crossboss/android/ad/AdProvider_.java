/*
 * Generated singleton for AdProvider. It is built once with the application context and wired to
 * the shared AdMob and billing singletons.
 */
package com.lorremex.crossboss.android.ad;

import android.content.Context;

import com.lorremex.crossboss.android.ad.provider.SvAdMobBean_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdProvider_
    extends AdProvider
{

    private Context context_;
    private Object rootFragment_;
    private static AdProvider_ instance_;

    public static AdProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside while the bean is built and restored
            // afterward.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the long-lived singleton does not keep an activity
            // alive.
            instance_ = new AdProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private AdProvider_(Context context) {
        context_ = context;
    }

    private AdProvider_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
        // Both are singletons, so every caller shares one held ad and one billing state.
        svAdMobBean = SvAdMobBean_.getInstance_(context_);
        billing = Billing_.getInstance_(context_);
    }

}
