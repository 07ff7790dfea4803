/*
 * Shows a full-screen reconnecting overlay that animates in when its views are ready and animates
 * out, then closes itself, once the socket connects. afterViews must run first, as it attaches the
 * listeners that show the layout on entry and, on exit, fade its background, hide it and call
 * finish; socketConnected leads through onConnected to that exit.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorremex.crossboss.android.BuildConfig;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.DeviceHelper;
import com.lorremex.crossboss.android.helper.ui.AnimationAdapter;
import com.lorremex.crossboss.api.CrossBossClient;

import timber.log.Timber;

public class ReconnectActivity extends Activity {


    protected DeviceHelper deviceHelper;

    protected CrossBossClient client;

    protected LinearLayout reconnectLayout;

    protected TextView reconnectText;

    protected Animation reconnectIn;

    protected Animation reconnectOut;

    public void afterViews() {
        // Visibility is set when the enter animation starts, so the layout appears only as it
        // begins.
        reconnectIn.setAnimationListener(new AnimationAdapter() {

            @Override
            public void onAnimationStart(Animation animation) {
                reconnectLayout.setVisibility(View.VISIBLE);
            }
        });

        reconnectOut.setAnimationListener(new AnimationAdapter() {

            // The layout's background must be a TransitionDrawable or this cast fails; its
            // transition runs for 200 ms alongside the exit animation.
            @Override
            public void onAnimationStart(Animation animation) {
                ((TransitionDrawable) reconnectLayout.getBackground()).startTransition(200);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reconnectLayout.setVisibility(View.INVISIBLE);
                // finish is called only after the exit animation ends, so the overlay closes once
                // it is hidden.
                finish();
            }
        });


        reconnectLayout.startAnimation(reconnectIn);
    }

    protected void socketConnected() {
        Timber.d("%s socketConnected", "CB_CONNECTION");
        onConnected();
    }

    protected void onConnected() {
        reconnectLayout.startAnimation(reconnectOut);
        // The text changes at once, while the exit animation is still playing.
        reconnectText.setText(R.string.connected);
    }


    /**
     * Static and synchronized, so concurrent calls take turns on the class lock; each call still
     * starts a new launch through the ReconnectActivity_ intent builder.
     */
    public synchronized static void start(Activity activity) {
        Timber.d("%s start ReconnectActivity", "CB_CONNECTION");
        ReconnectActivity_.intent(activity).start();
    }


    // Opens a mail chooser addressed to support, with device info as the body
    protected void emailClick() {
        Timber.d("%s sending email...", "CB_GAME");
        // Skip the chooser once the activity is finishing, for example after the exit animation
        // has called finish.
        if (!isFinishing()) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support_mail), null));
            emailIntent.putExtra(Intent.EXTRA_TEXT, deviceHelper.getDeviceInfo(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        }
    }
}
