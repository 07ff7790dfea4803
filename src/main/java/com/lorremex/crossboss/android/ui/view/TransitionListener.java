/*
 * Implements every MotionLayout.TransitionListener callback as an empty method, so a subclass can
 * override only the transition events it needs and inherit no-op handling for the rest.
 */
package com.lorremex.crossboss.android.ui.view;

import androidx.constraintlayout.motion.widget.MotionLayout;

public class TransitionListener implements MotionLayout.TransitionListener {

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int i) {

    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

    }
}
