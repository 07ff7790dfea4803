/*
 * Runs the account page sequence: the guest avatar turns edge-on, the styled avatar takes its
 * place and finishes the turn, the guest name fades out, the styled name fades in, and then the
 * caption fades in. Each step starts from the end callback of the previous one, and every animator
 * goes into the shared animations list so stopAnimations can break the chain. Where
 * DeviceHelper.isHuawei() is true, alpha animators replace the two rotations.
 */
package com.lorremex.crossboss.android.ui.fragments.registration;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.DeviceHelper;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_full_feature_account)
public class FullFeatureP2Fragment extends BaseFullFeatureFragment {
    @ViewById(R.id.style_yourself_guest_avatar)
    ImageView guestAvatarImage;

    @ViewById(R.id.style_yourself_guest_name)
    TextView guestNameText;

    @ViewById(R.id.style_yourself_avatar)
    ImageView styledAvatarImage;

    @ViewById(R.id.style_yourself_name)
    TextView styledNameText;

    @ViewById(R.id.style_yourself_caption)
    TextView captionText;

    @Override
    public void resetState() {
        // Cancels any running chain first so no callback undoes the reset.
        stopAnimations();

        captionText.setAlpha(0.f);

        // Guest avatar and name shown, styled avatar and name hidden: the state the sequence
        // starts from.
        guestAvatarImage.setVisibility(View.VISIBLE);
        guestNameText.setAlpha(1.0f);

        styledAvatarImage.setVisibility(View.INVISIBLE);
        styledNameText.setAlpha(0.0f);
    }

    @Override
    public void playAnimation() {
        stopAnimations();

        ObjectAnimator rotateAnimatorY1;
        // Turning from 0 to 90 degrees about Y leaves the guest avatar edge-on, so the swap at its
        // end is not seen; the styled avatar then turns from 90 to 180.
        if (DeviceHelper.isHuawei()) {
            rotateAnimatorY1 = ObjectAnimator.ofFloat(guestAvatarImage, View.ALPHA, 1.0f, 0.0f);
        }
        else {
            rotateAnimatorY1 = ObjectAnimator.ofFloat(guestAvatarImage, View.ROTATION_Y, 0.0f, 90.0f);
        }
        // Five steps of 300 ms run one after another, so the whole sequence takes about 1500 ms.
        rotateAnimatorY1.setDuration(300);

        ObjectAnimator rotateAnimatorY2;
        if (DeviceHelper.isHuawei()) {
            rotateAnimatorY2 = ObjectAnimator.ofFloat(guestAvatarImage, View.ALPHA, 0.0f, 1.0f);
        }
        else {
            rotateAnimatorY2 = ObjectAnimator.ofFloat(styledAvatarImage, View.ROTATION_Y, 90.0f, 180.0f);
        }
        rotateAnimatorY2.setDuration(300);

        final ObjectAnimator textAnimator = ObjectAnimator.ofFloat(captionText, View.ALPHA, 0.0f, 1.0f);
        textAnimator.setDuration(300);

        final ObjectAnimator guestNameAnimator = ObjectAnimator.ofFloat(guestNameText, View.ALPHA, 1.0f, 0.0f);
        guestNameAnimator.setDuration(300);

        final ObjectAnimator styledNameAnimator = ObjectAnimator.ofFloat(styledNameText, View.ALPHA, 0.0f, 1.0f);
        styledNameAnimator.setDuration(300);

        rotateAnimatorY1.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The views are null after the view is destroyed, and the chain then stops here.
                if (guestAvatarImage == null || styledAvatarImage == null) {
                    return;
                }
                guestAvatarImage.setVisibility(View.INVISIBLE);
                styledAvatarImage.setVisibility(View.VISIBLE);
                rotateAnimatorY2.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // If the views are gone when a step starts, every animator is cancelled with its
                // listeners removed, so no later step runs.
                if (guestAvatarImage == null || styledAvatarImage == null) {
                    stopAnimations();
                }
            }
        });
        rotateAnimatorY2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                guestNameAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (guestAvatarImage == null || styledAvatarImage == null) {
                    stopAnimations();
                }
            }
        });
        guestNameAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                styledNameAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (guestAvatarImage == null || styledAvatarImage == null) {
                    stopAnimations();
                }
            }
        });
        styledNameAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                textAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (guestAvatarImage == null || styledAvatarImage == null) {
                    stopAnimations();
                }
            }
        });

        // The order here has no effect, because stopAnimations cancels every entry.
        animations.add(rotateAnimatorY1);
        animations.add(rotateAnimatorY2);
        animations.add(textAnimator);
        animations.add(guestNameAnimator);
        animations.add(styledNameAnimator);

        // Only the first step is started here; the rest follow through the end listeners.
        rotateAnimatorY1.start();
    }
}
