/*
 * Plays the chat slide's entry animation as one chain: the green bubble springs to full size, then
 * the smile icon, the red bubble, the thumbs-up icon, and last the caption fades in. Each step
 * starts from the end listener of the step before, so only the green bubble is started directly.
 * resetState puts the caption back to transparent and every image back to its small starting
 * scale, so that playAnimation can grow them again. Each new animation is put into the inherited
 * springAnimations map or animations list. Both methods call stopAnimations first, so an earlier
 * run does not overlap a new one.
 */
package com.lorremex.crossboss.android.ui.fragments.registration;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.ui.UiUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_full_feature_chat)
public class FullFeatureP3Fragment
        extends BaseFullFeatureFragment {

    /**
     * Final scale for every element, and the rest position of each spring built by
     * createSpringAnimation.
     */
    private static final float TARGET_SCALE = 1f;
    /**
     * The bubbles start at 5% of full size while the icons start at 10%, so the icons look less
     * tiny when they appear.
     */
    private static final float INITIAL_MESSAGE_BUBBLE_SCALE = 0.05f;
    private static final float INITIAL_MESSAGE_ICONS_SCALE = 0.1f;
    @ViewById(R.id.use_chat_caption)
    TextView captionText;
    @ViewById(R.id.chat_green)
    ImageView chatGreenImage;
    @ViewById(R.id.chat_smile)
    ImageView smileImage;
    @ViewById(R.id.chat_red)
    ImageView chatRedImage;
    @ViewById(R.id.chat_thumbs_up)
    ImageView thumbImage;

    @Override
    public void resetState() {
        stopAnimations();

        // The caption starts fully transparent because the last step of playAnimation fades it
        // from 0 to 1.
        captionText.setAlpha(0f);
        UiUtils.scaleView(chatGreenImage, INITIAL_MESSAGE_BUBBLE_SCALE);
        UiUtils.scaleView(chatRedImage, INITIAL_MESSAGE_BUBBLE_SCALE);
        UiUtils.scaleView(smileImage, INITIAL_MESSAGE_ICONS_SCALE);
        UiUtils.scaleView(thumbImage, INITIAL_MESSAGE_ICONS_SCALE);
    }

    @Override
    public void playAnimation() {
        // Stops the earlier run before new animators are built; otherwise the listeners of the old
        // chain could start steps on top of the new one.
        stopAnimations();

        // Sequence: green bubble -> smile -> red bubble -> thumbs up -> caption
        SpringAnimation green1 = createSpringAnimation(chatGreenImage, DynamicAnimation.SCALE_X);
        SpringAnimation green2 = createSpringAnimation(chatGreenImage, DynamicAnimation.SCALE_Y);
        // Each X/Y pair grows a view evenly from 0.1 to 1. The icons use fixed 150 ms animators,
        // while the bubbles use springs with no set duration.
        ObjectAnimator smile1 = ObjectAnimator.ofFloat(smileImage, View.SCALE_X, INITIAL_MESSAGE_ICONS_SCALE,
                                                       TARGET_SCALE);
        ObjectAnimator smile2 = ObjectAnimator.ofFloat(smileImage, View.SCALE_Y, INITIAL_MESSAGE_ICONS_SCALE,
                                                       TARGET_SCALE);
        SpringAnimation red1 = createSpringAnimation(chatRedImage, DynamicAnimation.SCALE_X);
        SpringAnimation red2 = createSpringAnimation(chatRedImage, DynamicAnimation.SCALE_Y);
        ObjectAnimator thumb1 = ObjectAnimator.ofFloat(thumbImage, View.SCALE_X, INITIAL_MESSAGE_ICONS_SCALE,
                                                       TARGET_SCALE);
        ObjectAnimator thumb2 = ObjectAnimator.ofFloat(thumbImage, View.SCALE_Y, INITIAL_MESSAGE_ICONS_SCALE,
                                                       TARGET_SCALE);

        smile1.setDuration(150L);
        smile2.setDuration(150L);
        thumb1.setDuration(150L);
        thumb2.setDuration(150L);

        ObjectAnimator captionAnim = ObjectAnimator.ofFloat(captionText, View.ALPHA, 0, 1f);
        captionAnim.setDuration(300L);

        // The smile's Y animator ends the smile step and starts both red-bubble springs. The null
        // check returns early when chatRedImage has been cleared because the view was destroyed.
        smile2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (chatRedImage == null) {
                    return;
                }

                chatRedImage.setVisibility(View.VISIBLE);
                red1.start();
                red2.start();
            }
        });

        // This listener runs when the green bubble's Y spring ends, whether it settled or was
        // canceled, and shows and grows the smile. The X spring is started at the same moment but
        // is not used to trigger the next step.
        DynamicAnimation.OnAnimationEndListener smileAnimListener = (animation, canceled, value, velocity) -> {
            if (smileImage == null) {
                return;
            }

            smileImage.setVisibility(View.VISIBLE);
            smile1.start();
            smile2.start();
        };
        green2.addEndListener(smileAnimListener);

        // The red bubble's Y spring ends its step and starts the thumbs-up pair, in the same way
        // green2 starts the smile.
        DynamicAnimation.OnAnimationEndListener thumbAnimListener = (animation, canceled, value, velocity) -> {
            if (thumbImage == null) {
                return;
            }

            thumbImage.setVisibility(View.VISIBLE);
            thumb1.start();
            thumb2.start();
        };
        red2.addEndListener(thumbAnimListener);

        // This is the last link in the chain, so the caption fades in for 300 ms only after the
        // thumbs-up has fully grown.
        thumb2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                captionAnim.start();
            }
        });

        // Each spring is stored next to the end listener attached to it, or null where no listener
        // was added.
        springAnimations.put(green1, null);
        springAnimations.put(green2, smileAnimListener);
        springAnimations.put(red1, null);
        springAnimations.put(red2, thumbAnimListener);

        animations.add(smile1);
        animations.add(smile2);
        animations.add(thumb1);
        animations.add(thumb2);
        animations.add(captionAnim);

        // Only the first view is made visible here. Each later view is made visible inside the
        // listener that starts its animation.
        if (chatGreenImage != null) {
            chatGreenImage.setVisibility(View.VISIBLE);
        }

        green1.start();
        green2.start();
    }

    /**
     * Builds an unstarted spring that drives one scale property of a view toward TARGET_SCALE. A
     * damping ratio of 0.3 is below 1, so the spring overshoots past full size and bounces before
     * it settles. A stiffness of 500 sets how fast that happens.
     */
    private SpringAnimation createSpringAnimation(final View view, final FloatPropertyCompat property) {
        SpringForce springForce = new SpringForce(TARGET_SCALE);
        springForce.setStiffness(500);
        springForce.setDampingRatio(0.3f);

        SpringAnimation springAnimation = new SpringAnimation(view, property);
        springAnimation.setSpring(springForce);
        // Sets how small a change in the scale value still counts as visible. This decides when
        // the spring is treated as settled and its end listeners fire.
        springAnimation.setMinimumVisibleChange(0.002f);
        return springAnimation;
    }
}
