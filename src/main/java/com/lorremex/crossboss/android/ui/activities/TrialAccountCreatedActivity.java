/*
 * Celebration screen that rains bitmap confetti over the container and bounces a column of stripe
 * views. The activity is its own ConfettoGenerator: each piece gets one of three decoded bitmaps
 * at random. The confetti manager is built on the first layout of the container, when its width is
 * known, and emits until onDestroy terminates it. Each onResume restarts the stripe animations
 * with a staggered offset, and a login broadcast finishes the screen.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.lorremex.crossboss.android.R;

import java.util.List;
import java.util.Random;

import timber.log.Timber;

public class TrialAccountCreatedActivity extends BaseAccountCreatedActivity implements ConfettoGenerator {

    ViewGroup container;

    private static float ROTATIONAL_VELOCITY = 180f;
    private static float ROTATIONAL_DEVIATION = 90f;
    private static float CONFETTI_PER_SECOND = 40;
    private static long CONFETTI_LIFE_DURATION_MS = 2000;

    private ConfettiManager confettiManager;

    int velocitySlow;

    int velocityNormal;

    List<View> stripeViews;

    Animation bouncyAnimation;

    Animation bouncyAnimation2;

    Animation bouncyAnimation3;

    Animation bouncyAnimation4;

    Animation bouncyAnimation5;

    Animation bouncyAnimation6;

    Animation bouncyAnimation7;

    private Bitmap[] confetti;

    private Animation[] animations;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confetti = new Bitmap[] {
                BitmapFactory.decodeResource(this.getResources(), R.drawable.confetti_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.confetti_yellow),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.confetti_green)
        };

        // Captures the animation fields as they stand now; index i pairs with stripeViews.get(i)
        // in onResume, and a later change to a field does not change the array.
        animations = new Animation[] {
                bouncyAnimation,
                bouncyAnimation2,
                bouncyAnimation3,
                bouncyAnimation4,
                bouncyAnimation5,
                bouncyAnimation6,
                bouncyAnimation7
        };
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Start the confetti once the container has been laid out and has a width
        container.addOnLayoutChangeListener((v, oldLeft, oldTop, oldRight, oldBottom, left, top, right, bottom) -> {
            Timber.d("%s onLayout %s %s", "CB_GAME", oldLeft, oldRight);
            // Layout changes fire repeatedly; the null check builds and starts the manager only
            // once, using the width from that first layout.
            if(confettiManager == null) {
                confettiManager = getConfettiManager();
                confettiManager.animate();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Needs at most seven stripe views, one per animation, or animations[i] is out of bounds.
        // Offsets step by 100 ms: the first starts at 0, the seventh at 600.
        for(int i = 0; i < stripeViews.size(); i++) {
            stripeViews.get(i).clearAnimation();
            animations[i].setStartOffset(i * 100);
            stripeViews.get(i).setAnimation(animations[i]);

        }

    }

    @Override
    public void onDestroy() {
        if(confettiManager != null) {
            // Emission is set to Long.MAX_VALUE, so it never ends on its own; null means no layout
            // ever happened.
            confettiManager.terminate();
        }
        super.onDestroy();
    }

    private ConfettiManager getConfettiManager() {
        // A horizontal line from x 0 to the container's width at y -1, just above the top edge, so
        // pieces enter from above across the full width.
        ConfettiSource confettiSource = new ConfettiSource(0,
                -1,
                container.getWidth(),
                -1);
        ConfettiManager confettiManager =
                new ConfettiManager(this, this, confettiSource, container)
                        .setEmissionDuration(Long.MAX_VALUE)
                        .setTTL(CONFETTI_LIFE_DURATION_MS)
                        .setVelocityX(0f, velocitySlow)
                        .setVelocityY(velocityNormal, velocitySlow)
                        .setRotationalVelocity(ROTATIONAL_VELOCITY, ROTATIONAL_DEVIATION)
                        .setEmissionRate(CONFETTI_PER_SECOND);
        return confettiManager;
    }

    @Override
    public Confetto generateConfetto(Random random) {
        // nextInt(3) gives 0, 1 or 2, one index per decoded bitmap.
        int index = random.nextInt(confetti.length);
        Bitmap bitmap = confetti[index];
        return new BitmapConfetto(bitmap);
    }

    /**
     * A login broadcast closes this screen.
     */
    void loginReceiver(Intent intent) {
        finish();
    }

}
