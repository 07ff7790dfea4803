package com.lorremex.crossboss.android.helper.ui;

import android.view.animation.Animation;

/**
 * Animation listener whose methods do nothing, so a subclass overrides only the ones it needs.
 */
public class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
