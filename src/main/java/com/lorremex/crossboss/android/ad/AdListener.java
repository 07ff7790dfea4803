/*
 * Callback told when no ad is available, with a wait in seconds.
 */
package com.lorremex.crossboss.android.ad;

import android.app.Activity;

public interface AdListener {
    void onNoAd(int waitSeconds, Activity activity);
}
