// Stand-in for Play services' ConnectionResult: the result code the stand-in GoogleApiAvailability answers.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
