package com.lorremex.crossboss.android.common;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.lorremex.crossboss.android.common";
    public static final String BUILD_TYPE = "release";
    // Field from build type: release
    public static final boolean ENABLE_ANALYTICS = true;
}
