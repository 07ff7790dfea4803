// Stand-in for Google Mobile Ads' AdError: the stand-in ads never fail, so only its message exists.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
