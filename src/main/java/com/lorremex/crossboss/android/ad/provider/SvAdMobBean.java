/*
 * Keeps at most one AdMob interstitial ready. init configures and starts MobileAds, and loads the
 * first ad only after initialization completes. showAd displays the held ad if there is one.
 * Callbacks attached to each loaded ad clear it after it is shown, or after it fails to show, and
 * start the next load. The interstitialAd field is the state shared by loading, showing and the
 * callbacks.
 */
package com.lorremex.crossboss.android.ad.provider;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorremex.crossboss.android.R;

import org.androidannotations.annotations.EBean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@EBean
public class SvAdMobBean {

    private InterstitialAd interstitialAd;

    public void init(Context context) {
        List<String> testDevices = Arrays.asList("68B7FDF63B93D68C7DC487B61B275DB0", "C5C2108956A2FA90E30874F3CD33432E");
        // Builds a default request configuration with no options set.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // The first load waits for this completion callback; before that, showAd has no ad to
        // show.
        MobileAds.initialize(context, initializationStatus -> {
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus status = statusMap.get(adapterClass);
                Timber.tag("CB_ADS_AdMob").d(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status.getDescription(), status.getLatency());
            }
            loadAd(context);
        });

        // Mutes ad audio for the whole app.
        MobileAds.setAppMuted(true);
    }

    String getAdUnitId(Context context) {
        // The ad unit id comes from a string resource.
        return context.getString(R.string.sv_admob_unit_id);
    }

    protected void loadAd(Context context) {
        // Only loads when no ad is held, so a call while an ad is ready does nothing.
        if (interstitialAd == null) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(
                        context,
                        getAdUnitId(context),
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                                interstitialAd = loadedAd;
                                // Each loaded ad gets a new callback, so the fail counter starts
                                // again at 0 for every ad.
                                interstitialAd.setFullScreenContentCallback(createCallback(context));
                                Timber.tag("CB_ADS_AdMob").d("interstitial ad loaded %s", loadedAd.getResponseInfo().getMediationAdapterClassName());
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Timber.e("failed to load ads: %s", loadAdError.getMessage());
                                // Nothing in this class retries after a failed load, so showAd
                                // logs "not loaded" until a later call reaches loadAd.
                                interstitialAd = null;
                            }


                        });
            } catch (Exception e) {
                // Exceptions thrown by the load call itself are only logged and leave the field as
                // it was.
                Timber.e(e, "failed to load ads");
            }
        }
    }

    public void showAd(Activity activity) {
        Timber.d("%s show ad %s (%s)", "CB_ADS_AdMob", getClass().getSimpleName(), this);
        // If no ad is held, the call does nothing beyond logging and does not start a load.
        if (interstitialAd != null) {
            Timber.d("%s interstitial ad loaded %s", "CB_ADS_AdMob", getClass().getSimpleName());
            interstitialAd.show(activity);
        } else {
            Timber.d("%s interstitial ad was not loaded %s", "CB_ADS_AdMob", getClass().getSimpleName());
        }
    }

    private FullScreenContentCallback createCallback(Context context) {
        return new FullScreenContentCallback() {
            // With a limit of 3, counter values 0, 1 and 2 allow a reload; at 3 the ad is kept and
            // nothing reloads.
            private final int FAIL_LIMIT = 3;
            private int failCounter = 0;

            @Override
            public void onAdDismissedFullScreenContent() {
                Timber.tag("CB_ADS_AdMob").d("The ad was dismissed");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Timber.tag("CB_ADS_AdMob").d("The ad failed to show %s", adError.getMessage());
                if (failCounter < FAIL_LIMIT) {
                    ++failCounter;
                    // The field is cleared first, because loadAd does nothing while an ad is still
                    // held.
                    interstitialAd = null;
                    loadAd(context);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // A successful show clears the failure count for this callback.
                failCounter = 0;
                // Make sure to set your reference to null so you don't
                // show it a second time.
                interstitialAd = null;
                loadAd(context);
                Timber.tag("CB_ADS_AdMob").d("The ad was shown");
            }
        };
    }

}
