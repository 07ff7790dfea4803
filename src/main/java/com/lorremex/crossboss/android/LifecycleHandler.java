/*
 * Tells the client whether the app is in the foreground by counting activity resumes and pauses.
 * It connects on each resume and disconnects on each pause.
 */
package com.lorremex.crossboss.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorremex.crossboss.android.ui.activities.ReconnectApplicable;
import com.lorremex.crossboss.api.CrossBossClient;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import timber.log.Timber;

@EBean
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Bean
    CrossBossClient crossBossClient;
    /**
     * Running totals that are never reset; the app counts as active while resumes outnumber
     * pauses.
     */
    private int resumed = 0;
    private int paused = 0;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Timber.d("%s onActivityResumed %s", "CB_CONNECTION", activity);
        // Pre-increment so the current resume is counted. Example: after A resumes, 1 > 0 gives
        // active; after A pauses and B resumes, 2 > 1 gives active again.
        onActivityActivated(activity, ++resumed > paused);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Timber.d("%s onActivityPaused %s", "CB_CONNECTION", activity);
        // Pre-increment so a pause that balances the last resume reports inactive: resumed 1 and
        // paused 1 gives 1 > 1, false.
        crossBossClient.setAppActive(resumed > ++paused);
        crossBossClient.disconnect();
    }

    public void onActivityActivated(Activity activity, boolean appEnter) {
        crossBossClient.setAppActive(resumed > paused);
        crossBossClient.connect();
        // Reconnect notifications are only wanted while the resumed activity implements
        // ReconnectApplicable.
        crossBossClient.setNeedReconnectNotification(activity instanceof ReconnectApplicable);

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
