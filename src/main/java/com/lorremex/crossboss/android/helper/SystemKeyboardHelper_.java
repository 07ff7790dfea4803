/*
 * Subclass that binds SystemKeyboardHelper to a context: each getInstance_ call returns a new
 * instance, and init_ sets the activity field only when the context is an Activity.
 */
package com.lorremex.crossboss.android.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class SystemKeyboardHelper_ extends SystemKeyboardHelper {

    private Context context_;
    private Object _rootFragment_;

    @SuppressWarnings ("UnnecessaryThis")
    private SystemKeyboardHelper_(Context context) {
        super();
        context_ = context;
        init_();
    }

    @SuppressWarnings ("UnnecessaryThis")
    private SystemKeyboardHelper_(Context context, Object rootFragment) {
        super();
        context_ = context;
        _rootFragment_ = rootFragment;
        init_();
    }

    @org.jetbrains.annotations.Contract ("_ -> new")
    public static @org.jetbrains.annotations.NotNull SystemKeyboardHelper_
    getInstance_(
            Context context) {
        return new SystemKeyboardHelper_(context);
    }

    @org.jetbrains.annotations.Contract ("_, _ -> new")
    public static @org.jetbrains.annotations.NotNull SystemKeyboardHelper_
    getInstance_(
            Context context, Object fragment) {
        return new SystemKeyboardHelper_(context, fragment);
    }

    private void init_() {
        // Callers must pass an Activity; with any other context, activity stays null, only a
        // warning is logged, and hideKeyboard would throw on its first touch.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("SystemKeyboardHelper_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    /**
     * Rebinding replaces the context and reruns init_, so activity follows a new Activity, while a
     * non-Activity context leaves the previous activity in place.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
