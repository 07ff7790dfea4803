/*
 * Shared base for the feature pages. Subclasses put each animator they start into animations or
 * springAnimations, and stopAnimations detaches the listeners from everything in both collections,
 * cancels it and then empties them. onResume calls playAnimation and onPause calls stopAnimations,
 * so a page animates only while it is resumed. getPageByPosition chooses which page a pager
 * position shows.
 */
package com.lorremex.crossboss.android.ui.fragments.registration;

import android.animation.ObjectAnimator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFullFeatureFragment extends Fragment implements Animated {

    public static final int PAGE_NUMBER = 4;

    protected List<ObjectAnimator> animations = new ArrayList<>();

    protected Map<SpringAnimation, DynamicAnimation.OnAnimationEndListener> springAnimations = new HashMap<>();

    /**
     * Positions other than 0, 1 and 2, negative ones included, all yield the fourth page.
     */
    public static Fragment getPageByPosition(int position) {
        switch (position) {
            case 0:
                return new FullFeatureP1Fragment_();
            case 1:
                return new FullFeatureP2Fragment_();
            case 2:
                return new FullFeatureP3Fragment_();
            default:
                return new FullFeatureP4Fragment_();
        }
    }

    @Override
    public void playAnimation() {

    }

    @Override
    public void stopAnimations() {
        // End listeners come off before cancel because cancelling a running spring or animator
        // reports an end, which would start the next step of a chain.
        for (SpringAnimation animation : springAnimations.keySet()) {
            DynamicAnimation.OnAnimationEndListener endListener = springAnimations.get(animation);
            if (endListener != null) {
                animation.removeEndListener(endListener);
            }
            animation.cancel();
        }
        springAnimations.clear();

        for (ObjectAnimator animation : animations) {
            animation.removeAllListeners();
            animation.cancel();
        }
        animations.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimations();
    }

    @Override
    public void onResume() {
        super.onResume();
        playAnimation();
    }
}
