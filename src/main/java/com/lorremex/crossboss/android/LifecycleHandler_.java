/*
 * Generated singleton for LifecycleHandler that is created lazily on first request and injected
 * with the shared client bean.
 */
package com.lorremex.crossboss.android;

import android.content.Context;

import com.lorremex.crossboss.api.CrossBossClient_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LifecycleHandler_
    extends LifecycleHandler
{

    private Context context_;
    private Object rootFragment_;
    private static LifecycleHandler_ instance_;

    public static LifecycleHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is swapped out while the bean is built and then restored,
            // so building it does not touch a notifier another component is using.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context, so the singleton holds no reference to an activity.
            instance_ = new LifecycleHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private LifecycleHandler_(Context context) {
        context_ = context;
    }

    private LifecycleHandler_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
        // Uses the shared client singleton, the same one the application holds.
        crossBossClient = CrossBossClient_.getInstance_(context_);
    }

}
