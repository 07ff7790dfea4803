/*
 * Holds fixed schema numbers and a client version set at runtime; getClientVersion returns 0 until
 * setClientVersion is called.
 */
package com.lorremex.crossboss.android.config;

public class Version {
    public static final int DATABASE = 73;
    public static final int TIP = 3;

    private static int CLIENT_VERSION;

    public static int getClientVersion() {
        return CLIENT_VERSION;
    }

    public static void setClientVersion(int version) {
        Version.CLIENT_VERSION = version;
    }
}
