/*
 * Hides the soft keyboard whenever the user touches a given view group, using the Activity set as
 * the root context.
 */
package com.lorremex.crossboss.android.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.jetbrains.annotations.NotNull;

@EBean
public class SystemKeyboardHelper {
    @RootContext
    Activity activity;

    @SuppressLint ("ClickableViewAccessibility")
    public void hideOnExternalTap(@NotNull ViewGroup view) {
        view.setOnTouchListener((v, event) -> {
            hideKeyboard();
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs.
            return false;
        });
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since the window token is taken from the focused
        // view.
        if (inputManager != null && activity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
