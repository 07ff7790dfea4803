/*
 * Generated subclass that records the single application instance and injects every bean field
 * before the parent's onCreate runs.
 */
package com.lorremex.crossboss.android;

import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.TipManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.net.MessengerImpl_;
import com.lorremex.crossboss.android.route.RouterConfig_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.AccountServiceImpl_;
import com.lorremex.crossboss.api.service.LoginServiceImpl_;

public final class CrossBossApplication_ extends CrossBossApplication {
    private static CrossBossApplication INSTANCE_;

    public static CrossBossApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * Replaces the instance returned by getInstance, so tests can supply their own application.
     */
    public static void setForTesting(CrossBossApplication application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // The instance is set before the beans are built, so getInstance already works while they
        // are created.
        INSTANCE_ = this;
        // Injection must come before super.onCreate, which uses lifecycleHandler, trackingManager,
        // tipHelper and prefs.
        init_();
        super.onCreate();
    }

    private void init_() {
        prefs = SharedPreferenceManager_.getInstance_(this);
        routerConfig = RouterConfig_.getInstance_(this, null);
        loginService = LoginServiceImpl_.getInstance_(this, null);
        accountService = AccountServiceImpl_.getInstance_(this, null);
        client = CrossBossClient_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        tipHelper = TipManager_.getInstance_(this);
        messenger = MessengerImpl_.getInstance_(this);
        lifecycleHandler = LifecycleHandler_.getInstance_(this);
        achievementHelper = AchievementHelper_.getInstance_(this);
        // Goes through setDbProvider so the provider gets this context as it is stored.
        setDbProvider(DBContentProvider_.getInstance_(this));
    }

}
