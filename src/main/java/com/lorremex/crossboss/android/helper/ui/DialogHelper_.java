/*
 * Fills DialogHelper's fields and moves most show calls onto the UI thread. Instances come only
 * from getInstance_, which stores the context and runs init_. init_ takes the client from
 * CrossBossClient_ and sets activity only when the context is an Activity, otherwise it logs a
 * warning. Each overridden show method posts the parent's version to the main thread. Because
 * calls between the show methods resolve to these overrides, showErrorDialog posts, then
 * showOkDialog posts again, and showInfoDialog posts a third time before the dialog is built.
 * fullWidth and showDialog are not overridden and run on the caller's thread.
 */
package com.lorremex.crossboss.android.helper.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorremex.crossboss.android.helper.ui.listeners.ConfirmDialogListener;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.listeners.CancelListener;
import com.lorremex.crossboss.listeners.ClickListener;

import org.androidannotations.api.UiThreadExecutor;

public final class DialogHelper_ extends DialogHelper {

    private Context context_;
    private Object rootFragment_;

    private DialogHelper_(Context context) {
        context_ = context;
        init_();
    }

    private DialogHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DialogHelper_ getInstance_(Context context) {
        return new DialogHelper_(context);
    }

    public static DialogHelper_ getInstance_(Context context, Object rootFragment) {
        return new DialogHelper_(context, rootFragment);
    }

    private void init_() {
        // The client is fetched again on each init_, which includes every rebind.
        client = CrossBossClient_.getInstance_(context_);
        if (context_ instanceof Activity) {
            activity = (Activity) context_;
        } else {
            // activity is left as it was, so a new instance would run every show method with a
            // null host.
            Log.w("DialogHelper_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    /**
     * Re-runs init_ with the new context; a non-Activity context leaves the previous activity in
     * place rather than clearing it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showErrorDialog(final String errorMessage) {
        // Posted to the main thread with zero delay, so this returns before the dialog exists and
        // nothing reports whether it was shown.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogHelper_.super.showErrorDialog(errorMessage);
            }
        }, 0L);
    }

    @Override
    public void showOnlyOneUserDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogHelper_.super.showOnlyOneUserDialog();
            }
        }, 0L);
    }

    @Override
    public void showOkDialog(final String contentText, final ClickListener clickListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogHelper_.super.showOkDialog(contentText, clickListener);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String contentText, final String buttonText, final ClickListener clickListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogHelper_.super.showInfoDialog(contentText, buttonText, clickListener);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String titleText, final String contentText, final String buttonText, final ClickListener clickListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogHelper_.super.showInfoDialog(titleText, contentText, buttonText, clickListener);
            }
        }, 0L);
    }

    @Override
    public void showConfirmDialog(final String text, final int yesText, final int noText, final ConfirmDialogListener dialogListener, final CancelListener cancelListener) {
        // Also reached from the DialogOkListener overload in DialogHelper, so that overload runs
        // on the main thread as well.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogHelper_.super.showConfirmDialog(text, yesText, noText, dialogListener, cancelListener);
            }
        }, 0L);
    }

    @Override
    public void showConfirmDialog(final String titleText, final String text, final int yesText, final int noText, final ConfirmDialogListener dialogListener, final CancelListener cancelListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogHelper_.super.showConfirmDialog(titleText, text, yesText, noText, dialogListener, cancelListener);
            }
        }, 0L);
    }

    @Override
    public void showRedConfirmDialog(final String titleText, final String text, final int yesText, final int noText, final ConfirmDialogListener dialogListener, final CancelListener cancelListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogHelper_.super.showRedConfirmDialog(titleText, text, yesText, noText, dialogListener, cancelListener);
            }
        }, 0L);
    }

}
