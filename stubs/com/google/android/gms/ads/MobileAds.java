// Stand-in for Google Mobile Ads' MobileAds: there is no ad service here; initialize completes at once
// with one ready adapter, and the settings are only logged.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

import timber.log.Timber;

public final class MobileAds {

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        Timber.d("%s stand-in request configuration set", "CB_ADS");
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus(
                Collections.singletonMap(MobileAds.class.getName(), new AdapterStatus("Ready (stand-in)", 0))));
    }

    public static void setAppMuted(boolean muted) {
        Timber.d("%s stand-in app muted: %s", "CB_ADS", muted);
    }
}
