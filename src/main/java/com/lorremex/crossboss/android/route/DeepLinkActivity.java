/*
 * Hands the incoming URI to the shared router and falls back to the splash screen if routing
 * throws. It then always finishes, so it never shows a screen of its own.
 */
package com.lorremex.crossboss.android.route;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorremex.crossboss.android.ui.activities.SplashActivity_;

import timber.log.Timber;

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Router.sharedRouter().open(getIntent().getDataString(), this);
        } catch (Exception e) {
            Timber.e(e);
            SplashActivity_.intent(this).start();
        }
        finish();
    }

}
