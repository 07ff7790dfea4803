/*
 * Forwards ad setup and ad display to the AdMob bean, but only when billing allows ads.
 */
package com.lorremex.crossboss.android.ad;

import android.app.Activity;
import android.content.Context;

import com.lorremex.crossboss.android.ad.provider.SvAdMobBean;
import com.lorremex.crossboss.android.helper.purchase.Billing;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import timber.log.Timber;

@EBean
public class AdProvider {

    @Bean
    protected SvAdMobBean svAdMobBean;
    @Bean
    protected Billing billing;

    public void init(Context context) {
        Timber.tag("CB_ADS").d("init");
        // If ads are not allowed here, no ad is ever loaded, so a later showAd finds nothing to
        // show even once ads are allowed.
        if (!billing.isAdAllowed()) {
            return;
        }
        svAdMobBean.init(context);
    }

    public void showAd(Activity activity) {
        Timber.tag("CB_ADS").d("show ad");
        // Checked again on every show, so ads stop showing as soon as billing disallows them.
        if (!billing.isAdAllowed()) {
            return;
        }
        svAdMobBean.showAd(activity);
    }

}
