/*
 * Runs the friends page sequence: three avatars spring in from off the left edge in the order
 * third, second, first, then three stars grow in turn, then the caption fades in. Each step starts
 * from the end callback of the step before, and every animator goes into the shared collections so
 * stopAnimations can break the chain. The avatars' laid-out X positions are read on the first
 * playAnimation and kept as the spring targets.
 */
package com.lorremex.crossboss.android.ui.fragments.registration;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.ui.UiUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_full_feature_friends)
public class FullFeatureP1Fragment extends BaseFullFeatureFragment {
    private static final float INITIAL_FRIEND_STAR_SCALE = 0.1f;
    private static final float TARGET_SCALE = 1.0f;

    @ViewById(R.id.feature_friend_1)
    ImageView friendImage1;

    @ViewById(R.id.feature_friend_2)
    ImageView friendImage2;

    @ViewById(R.id.feature_friend_3)
    ImageView friendImage3;

    @ViewById(R.id.feature_friend_star_1)
    ImageView starImage1;

    @ViewById(R.id.feature_friend_star_2)
    ImageView starImage2;

    @ViewById(R.id.feature_friend_star_3)
    ImageView starImage3;

    @ViewById(R.id.become_friends_caption)
    TextView captionText;

    /**
     * Pixel width of an avatar, used as the off-screen distance. It is read in onStart, which runs
     * before onResume calls playAnimation.
     */
    private int avatarSize;
    /**
     * Laid-out X of each avatar and the spring target it returns to; zero in friendX1 means the
     * positions are not yet captured.
     */
    private float friendX1;
    private float friendX2;
    private float friendX3;

    @Override
    public void onStart() {
        super.onStart();
        avatarSize = (int) getResources().getDimension(R.dimen.full_feature_avatar_size);
    }

    @Override
    public void resetState() {
        // Cancels any running chain first so no end callback can undo the reset.
        stopAnimations();

        captionText.setAlpha(0.f);

        // The views are null before they are looked up and after the view is destroyed.
        if (friendImage1 == null) {
            return;
        }

        // Moving is skipped until the positions are captured, since playAnimation reads them with
        // getX and would otherwise store the off-screen value. With an avatar size of 48 px, each
        // avatar goes to X = -48, with its right edge at the parent's left edge.
        if (friendX1 != 0.0f) {
            friendImage1.setX(-avatarSize);
            friendImage2.setX(-avatarSize);
            friendImage3.setX(-avatarSize);
        }

        friendImage1.setVisibility(View.INVISIBLE);
        friendImage2.setVisibility(View.INVISIBLE);
        friendImage3.setVisibility(View.INVISIBLE);

        UiUtils.scaleView(starImage1, INITIAL_FRIEND_STAR_SCALE);
        UiUtils.scaleView(starImage2, INITIAL_FRIEND_STAR_SCALE);
        UiUtils.scaleView(starImage3, INITIAL_FRIEND_STAR_SCALE);
    }

    @Override
    public void playAnimation() {
        stopAnimations();

        if (friendImage1 == null) {
            return;
        }

        // On the first run the laid-out positions are captured, then reset moves the avatars off
        // screen. The stopAnimations inside resetState finds the collections already empty.
        if (friendX1 == 0.f) {
            friendX1 = friendImage1.getX();
            friendX2 = friendImage2.getX();
            friendX3 = friendImage3.getX();
            resetState();
        }

        // Each spring drives X from the avatar's current X to its captured position.
        SpringAnimation friendAnimation1 = new SpringAnimation(friendImage1, DynamicAnimation.X);
        friendAnimation1.setSpring(getSpringAnimation(friendX1));
        SpringAnimation friendAnimation2 = new SpringAnimation(friendImage2, DynamicAnimation.X);
        friendAnimation2.setSpring(getSpringAnimation(friendX2));
        SpringAnimation friendAnimation3 = new SpringAnimation(friendImage3, DynamicAnimation.X);
        friendAnimation3.setSpring(getSpringAnimation(friendX3));

        // Each star grows on both axes from 0.1 to 1.0 over SCALE_DURATION_MS (150 ms). X and Y
        // start together, and only the Y animator carries the listener that moves the chain on.
        final ObjectAnimator starScaleX1 = ObjectAnimator.ofFloat(starImage1, View.SCALE_X, INITIAL_FRIEND_STAR_SCALE, TARGET_SCALE);
        final ObjectAnimator starScaleY1 = ObjectAnimator.ofFloat(starImage1, View.SCALE_Y, INITIAL_FRIEND_STAR_SCALE, TARGET_SCALE);
        final ObjectAnimator scaleAnimatorX2 = ObjectAnimator.ofFloat(starImage2, View.SCALE_X, INITIAL_FRIEND_STAR_SCALE, TARGET_SCALE);
        final ObjectAnimator scaleAnimatorY2 = ObjectAnimator.ofFloat(starImage2, View.SCALE_Y, INITIAL_FRIEND_STAR_SCALE, TARGET_SCALE);
        final ObjectAnimator scaleAnimatorX3 = ObjectAnimator.ofFloat(starImage3, View.SCALE_X, INITIAL_FRIEND_STAR_SCALE, TARGET_SCALE);
        final ObjectAnimator scaleAnimatorY3 = ObjectAnimator.ofFloat(starImage3, View.SCALE_Y, INITIAL_FRIEND_STAR_SCALE, TARGET_SCALE);
        starScaleX1.setDuration(SCALE_DURATION_MS);
        starScaleY1.setDuration(SCALE_DURATION_MS);
        scaleAnimatorX2.setDuration(SCALE_DURATION_MS);
        scaleAnimatorY2.setDuration(SCALE_DURATION_MS);
        scaleAnimatorX3.setDuration(SCALE_DURATION_MS);
        scaleAnimatorY3.setDuration(SCALE_DURATION_MS);

        final ObjectAnimator textAnimator = ObjectAnimator.ofFloat(captionText, View.ALPHA, 0.0f, 1.0f);
        textAnimator.setDuration(TEXT_APPEARANCE_DURATION_MS);

        // Chain: friend 3, friend 2, friend 1, then stars 1 to 3, then the caption.
        DynamicAnimation.OnAnimationEndListener onFriend3Settled = (animation, canceled, value, velocity) -> {
            // Views are nulled when the view is destroyed, so a late callback stops the chain here
            // instead of touching a missing view.
            if (friendImage2 == null) {
                return;
            }
            friendImage2.setVisibility(View.VISIBLE);
            friendAnimation2.start();
        };
        friendAnimation3.addEndListener(onFriend3Settled);

        DynamicAnimation.OnAnimationEndListener onFriend2Settled = (animation, canceled, value, velocity) -> {
            if (friendImage1 == null) {
                return;
            }
            friendImage1.setVisibility(View.VISIBLE);
            friendAnimation1.start();
        };
        friendAnimation2.addEndListener(onFriend2Settled);

        DynamicAnimation.OnAnimationEndListener onFriend1Settled = (animation, canceled, value, velocity) -> {
            if (starImage1 == null) {
                return;
            }
            starImage1.setVisibility(View.VISIBLE);
            starScaleX1.start();
            starScaleY1.start();
        };
        friendAnimation1.addEndListener(onFriend1Settled);

        starScaleY1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (starImage2 == null) {
                    return;
                }
                starImage2.setVisibility(View.VISIBLE);
                scaleAnimatorX2.start();
                scaleAnimatorY2.start();
            }
        });
        scaleAnimatorY2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (starImage3 == null) {
                    return;
                }
                starImage3.setVisibility(View.VISIBLE);
                scaleAnimatorX3.start();
                scaleAnimatorY3.start();
            }
        });
        // With three stars at 150 ms each, the caption starts fading 450 ms after the first avatar
        // settles and takes 300 ms.
        scaleAnimatorY3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textAnimator.start();
            }
        });

        // Each spring is stored with the listener added to it, so stopAnimations can remove
        // exactly that listener before cancelling.
        springAnimations.put(friendAnimation1, onFriend1Settled);
        springAnimations.put(friendAnimation2, onFriend2Settled);
        springAnimations.put(friendAnimation3, onFriend3Settled);

        // Both axes are kept so stopAnimations cancels X as well as Y; the caption animator is
        // kept too.
        animations.add(starScaleX1);
        animations.add(scaleAnimatorX2);
        animations.add(scaleAnimatorX3);

        animations.add(starScaleY1);
        animations.add(scaleAnimatorY2);
        animations.add(scaleAnimatorY3);
        animations.add(textAnimator);

        // Only the third avatar is shown and started here; each of the others becomes visible just
        // before its own spring starts.
        friendImage3.setVisibility(View.VISIBLE);
        friendAnimation3.start();
    }

    /**
     * A damping ratio of 0.3 is below 1, so the spring overshoots its target and bounces before
     * settling.
     */
    private SpringForce getSpringAnimation(float finalPosition) {
        SpringForce spring = new SpringForce(finalPosition);
        spring.setStiffness(700f);
        spring.setDampingRatio(0.3f);
        return spring;
    }
}
