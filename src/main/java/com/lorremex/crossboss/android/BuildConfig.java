package com.lorremex.crossboss.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings({"PointlessBooleanExpression", "ConstantIfStatement"})
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lorremex.crossboss.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final int VERSION_CODE = 390;
    public static final String VERSION_NAME = "1.9.20";
    public static final boolean ENABLE_LOGS = BuildConfig.DEBUG;
}
