package com.lorremex.crossboss.android.helper.ui;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose methods do nothing, so a subclass overrides only the ones it needs.
 */
public class AnimatorAdaptor extends AnimatorListenerAdapter {
}
