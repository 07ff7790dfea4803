// Stand-in for the Facebook SDK's FacebookSdk: there is no service to set up, so initialising only logs.
package com.facebook;

import android.content.Context;

import timber.log.Timber;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Timber.d("%s FacebookSdk stand-in initialised", "CB_FB");
    }
}
