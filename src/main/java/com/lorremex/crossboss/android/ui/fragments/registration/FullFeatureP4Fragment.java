/*
 * Plays the achievements slide's entry animation: three medal views drop one after another from
 * above onto the top margin, then the caption fades in. resetState moves every medal back to the
 * fixed starting height and hides the caption. playAnimation links the three Y springs so each
 * one's end starts the next, and the last one starts the caption fade. topMargin must be read in
 * onStart before playAnimation runs; until then it is 0, and the medals would land at the very
 * top.
 */
package com.lorremex.crossboss.android.ui.fragments.registration;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.lorremex.crossboss.android.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_full_feature_achievements)
public class FullFeatureP4Fragment
        extends BaseFullFeatureFragment {

    /**
     * Starting Y position in pixels. A negative value places each medal above the top edge of its
     * parent, so it falls into view.
     */
    private static final int MEDAL_TOP_BORDER = -250;
    @ViewById(R.id.complete_achievements_caption)
    TextView captionText;
    @ViewById(R.id.achievement)
    View medal1;
    @ViewById(R.id.achievement_2)
    View medal2;
    @ViewById(R.id.achievement_3)
    View medal3;

    private int topMargin;

    @Override
    public void onStart() {
        super.onStart();

        // getDimension returns pixels as a float, and the cast drops the fraction, so for example
        // 24.75 becomes 24. This value is the Y position where every medal comes to rest.
        topMargin = (int) getResources().getDimension(R.dimen.full_feature_vertical_margin);
    }

    @Override
    public void resetState() {
        stopAnimations();

        captionText.setAlpha(0f);
        // Each medal is only moved here; playAnimation springs it from this height down to
        // topMargin.
        medal1.setY(MEDAL_TOP_BORDER);
        medal2.setY(MEDAL_TOP_BORDER);
        medal3.setY(MEDAL_TOP_BORDER);
    }

    @Override
    public void playAnimation() {
        stopAnimations();

        // One SpringForce instance is shared by all three springs, so they all stop at topMargin
        // with the same stiffness and bounce.
        SpringForce springForce1 = getSpringAnimation(topMargin);

        // Medals drop one after another, then the caption fades in
        SpringAnimation anim1 = new SpringAnimation(medal1, DynamicAnimation.Y);
        anim1.setSpring(springForce1);
        SpringAnimation anim2 = new SpringAnimation(medal2, DynamicAnimation.Y);
        anim2.setSpring(springForce1);
        SpringAnimation anim3 = new SpringAnimation(medal3, DynamicAnimation.Y);
        anim3.setSpring(springForce1);

        ObjectAnimator caption = ObjectAnimator.ofFloat(captionText, View.ALPHA, 0, 1f);
        caption.setDuration(300L);

        // Each end listener starts the next spring in the sequence. Only anim1 is started
        // directly, so the medals fall strictly in order.
        DynamicAnimation.OnAnimationEndListener listener1 = (animation, canceled, value, velocity) -> anim2.start();
        anim1.addEndListener(listener1);

        DynamicAnimation.OnAnimationEndListener listener2 = (animation, canceled, value, velocity) -> anim3.start();
        anim2.addEndListener(listener2);

        DynamicAnimation.OnAnimationEndListener listener3 = (animation, canceled, value, velocity) -> caption.start();
        anim3.addEndListener(listener3);

        // Each spring is stored with the listener attached to it and the caption fade goes into
        // the animation list, so all four animations end up in the inherited collections.
        springAnimations.put(anim1, listener1);
        springAnimations.put(anim2, listener2);
        springAnimations.put(anim3, listener3);
        animations.add(caption);

        anim1.start();
    }

    /**
     * Builds a spring with its rest position at springHeight. A stiffness of 3500 makes each drop
     * fast, and a damping ratio of 0.2, well below 1, makes the medal bounce several times before
     * it settles.
     */
    private SpringForce getSpringAnimation(final float springHeight) {
        SpringForce springForce = new SpringForce(springHeight);
        springForce.setStiffness(3500f);
        springForce.setDampingRatio(0.2f);
        return springForce;
    }
}
