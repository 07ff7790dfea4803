/*
 * Collects fixed tag strings for log output, grouped by area. PlayerRegionStatisticsController
 * passes API_TAG as the first argument of its Timber debug message.
 */
package com.lorremex.crossboss.android.config;

public class LogConfig {
    public static final String CONNECTION_TAG = "CB_CONNECTION";
    public static final String APP_TAG = "CB_APP";
    public static final String UI_TAG = "CB_UI";
    public static final String API_TAG = "CB_API";
    public static final String GAME_TAG = "CB_GAME";

    /**
     * The ad tags below extend this tag's text with a suffix.
     */
    public static final String AD_TAG = "CB_ADS";

    public static final String FB_AD_TAG = "CB_ADS_FbAudNet";
    public static final String AD_MOB_TAG = "CB_ADS_AdMob";
    public static final String AD_VIEW = "CB_ADS_AdView";

    public static final String BILLING_TAG = "CB_BILLING";
}
