/*
 * Subclass that supplies DeviceHelper's dependencies and keeps one process-wide instance: the
 * first getInstance_ call builds it from the application context and fills prefs and context in
 * init_, and later calls return that same object.
 */
package com.lorremex.crossboss.android.helper;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceHelper_ extends DeviceHelper {
    private Context context_;
    private Object rootFragment_;

    @SuppressWarnings ("UnnecessaryThis")
    private DeviceHelper_(Context context) {
        context_ = context;
    }

    @SuppressWarnings ("UnnecessaryThis")
    private DeviceHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private static DeviceHelper_ instance_;

    public static @org.jetbrains.annotations.NotNull DeviceHelper_
    getInstance_(
            Context context) {
        if (instance_ == null) {
            // The current OnViewChangedNotifier is swapped for null while the bean is built and
            // put back afterwards, leaving it as the caller had it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // noinspection ConstantConditions
            instance_ = new DeviceHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        prefs = SharedPreferenceManager_.getInstance_(context_);
        context = context_;
    }
}
