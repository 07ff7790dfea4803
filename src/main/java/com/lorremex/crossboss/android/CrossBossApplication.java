/*
 * Sets up the app process: a generated subclass fills the injected bean fields, then onCreate
 * wires logging, vector resources, the client version, activity lifecycle callbacks, tracking,
 * tips and the default language. Bean fields are only usable once that subclass has injected them,
 * so onCreate must run after injection. The static checkPlayServices lets any activity test for
 * Google Play services and start their repair.
 */
package com.lorremex.crossboss.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lorremex.crossboss.android.analytics.TrackingManager;
import com.lorremex.crossboss.android.config.Version;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.helper.TipManager;
import com.lorremex.crossboss.android.helper.game.AchievementHelper;
import com.lorremex.crossboss.android.net.Messenger;
import com.lorremex.crossboss.android.route.RouterConfig;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.service.AccountServiceImpl;
import com.lorremex.crossboss.api.service.LoginService;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

import timber.log.Timber;

@EApplication
public class CrossBossApplication extends Application {

    /**
     * Request code sent as the "requestCode" extra of the Play services error broadcast, so the
     * receiver can match the later result.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Bean
    SharedPreferenceManager prefs;

    @Bean
    RouterConfig routerConfig;

    @Bean
    protected LoginService loginService;

    @Bean
    AccountServiceImpl accountService;

    @Bean
    CrossBossClient client;

    @Bean
    TrackingManager trackingManager;

    @Bean
    TipManager tipHelper;

    @Bean
    Messenger messenger;

    @Bean
    LifecycleHandler lifecycleHandler;

    @Bean
    AchievementHelper achievementHelper;

    private DBContentProvider dbContentProvider;

    /**
     * Gives the provider this application as its context before keeping it, so the provider can be
     * used as soon as it is stored.
     */
    void setDbProvider(DBContentProvider dbProvider) {
        dbProvider.setContext(this);
        this.dbContentProvider = dbProvider;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded by the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging goes first so that the later setup steps can log.
        initLogging();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Version.setClientVersion(BuildConfig.VERSION_CODE);
        initStrictMode();

        // Needs lifecycleHandler to be injected already; registering it means every activity
        // resume and pause later drives the client's connect and disconnect.
        registerActivityLifecycleCallbacks(lifecycleHandler);
        trackingManager.init();
        tipHelper.saveOrUpdateTips();
        initLanguage();
    }

    private void initLogging() {
        // ENABLE_LOGS follows DEBUG, so release builds plant no Timber tree and all Timber calls
        // are dropped.
        if (BuildConfig.ENABLE_LOGS) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    private void initLanguage() {
        // Only fills in defaults when the language or the region is missing, so a stored choice is
        // never overwritten.
        if (prefs.getLanguage() == null || prefs.getRegion() == null) {
            LanguageHelper.setLanguageAndRegion(prefs);
        }
    }

    private void initStrictMode() {
    }

    public CrossBossClient getClient() {
        return client;
    }

    public LoginService getLoginService() {
        return loginService;
    }

    /**
     * Returns true only on SUCCESS. For a user-resolvable error it broadcasts
     * "crossboss.GOOGLE_SERVICES_ERROR" with the result and request codes, asks the API to make
     * the services available, then still returns false. Other errors just return false.
     */
    public static boolean checkPlayServices(final Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                BroadcastHelper.sendBroadcast(activity, "crossboss.GOOGLE_SERVICES_ERROR", intent -> {
                    intent.putExtra("resultCode", resultCode);
                    intent.putExtra("requestCode", PLAY_SERVICES_RESOLUTION_REQUEST);
                });
                apiAvailability.makeGooglePlayServicesAvailable(activity);
            }
            return false;
        }
        return true;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
