// Stand-in for Google Mobile Ads' LoadAdError: the error type of a failed load (the stand-in ads always load).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
