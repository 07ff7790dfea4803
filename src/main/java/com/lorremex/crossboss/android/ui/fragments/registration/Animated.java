/*
 * Contract for pages that run, reset and halt a staged animation sequence.
 */
package com.lorremex.crossboss.android.ui.fragments.registration;

public interface Animated {
    int SCALE_DURATION_MS = 150;

    int TEXT_APPEARANCE_DURATION_MS = 300;

    void playAnimation();

    void resetState();

    void stopAnimations();
}
