/*
 * Info screen: it hides the caption's help button, underlines the privacy link and sends taps to
 * the game's home page, a pre-filled support email, the Facebook page or the privacy screen.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lorremex.crossboss.android.BuildConfig;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.DeviceHelper;
import com.lorremex.crossboss.android.ui.adapters.PurchasePanel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

public class InfoActivity extends BasePurchaseActivity {

    @ViewById
    TextView privacy;

    @Bean
    protected DeviceHelper deviceHelper;

    @Bean
    protected PurchasePanel purchasePanel;

    @Override
    public PurchasePanel getPurchasePanel() {
        Timber.tag("CB_BILLING").d("Getting purchase panel %s", purchasePanel);
        return purchasePanel;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        initActionBar();
        // ORs in the underline flag so any existing paint flags on the privacy text are kept.
        privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // INVISIBLE rather than GONE, so the caption keeps its layout spacing.
        findViewById(R.id.caption_help_button).setVisibility(View.INVISIBLE);
    }

    @Click({ R.id.home_page})
    protected void homepageClick() {
        String url = "http://" + getString(R.string.game_url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Click
    protected void emailClick() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getString(R.string.game_mail), null));
        // Puts device details plus the app version name and code in the body, so support mails
        // come with build information.
        emailIntent.putExtra(Intent.EXTRA_TEXT, deviceHelper.getDeviceInfo(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
    }

    @Click
    protected void facebookClicked() {
        String url = "http://" + getString(R.string.facebook_url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Click
    protected void privacyClicked() {
        PrivacyActivity_.intent(this).start();
    }
}
