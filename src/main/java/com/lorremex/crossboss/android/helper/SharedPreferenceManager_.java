/*
 * Subclass that keeps one process-wide SharedPreferenceManager: getInstance_ builds it on the
 * first call from the application context and returns the same object on every later call, so the
 * single Editor is shared across the app as well.
 */
package com.lorremex.crossboss.android.helper;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedPreferenceManager_ extends SharedPreferenceManager {

    private Context context_;
    private Object _rootFragment_;

    @SuppressWarnings ("UnnecessaryThis")
    private SharedPreferenceManager_(Context context) {
        super(context);
        context_ = context;
    }

    @SuppressWarnings ("UnnecessaryThis")
    private SharedPreferenceManager_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        _rootFragment_ = rootFragment;
    }

    private static SharedPreferenceManager_ instance_;

    public static @org.jetbrains.annotations.NotNull SharedPreferenceManager_
    getInstance_(
            Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // noinspection ConstantConditions
            instance_ = new SharedPreferenceManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }
}
