/*
 * Performs Facebook login or account activation against the app's backend as background work.
 * fbLogin and fbActivate pack the Facebook id, the email and a mode flag into input Data and
 * enqueue a one-time request that waits for a connected network. doWork reads that data back and
 * calls the matching login service method. If the client is not connected, the run fails and,
 * while the app is active, the same input is enqueued again on the main thread after a retry
 * interval.
 */
package com.lorremex.crossboss.android.helper.social;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorremex.crossboss.android.CrossBossApplication;
import com.lorremex.crossboss.android.config.ClientConfig;

import timber.log.Timber;

public class SocialLoginWorker extends Worker {

    /**
     * Input keys shared by the enqueue side and doWork; both sides must use the same strings.
     */
    private static final String FACEBOOK_ID = "facebookId";
    private static final String EMAIL = "email";
    private static final String IS_ACTIVATION = "isActivation";
    /**
     * Bound to the main looper, so the delayed re-enqueue posted from doWork still runs after the
     * worker thread has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SocialLoginWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void fbLogin(String facebookId, String email) {
        Data data = new Data.Builder()
                .putString(FACEBOOK_ID, facebookId)
                .putString(EMAIL, email)
                .putBoolean(IS_ACTIVATION, false)
                .build();
        startWorker(data);
    }

    public static void fbActivate(String facebookId, String email) {
        Data data = new Data.Builder()
                .putString(FACEBOOK_ID, facebookId)
                .putBoolean(IS_ACTIVATION, true)
                .putString(EMAIL, email)
                .build();
        startWorker(data);
    }

    private static void startWorker(Data data) {
        // The request stays pending until a network is connected, so doWork does not start
        // offline.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest otwr = new OneTimeWorkRequest.Builder(SocialLoginWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        // No unique work name is given, so each call enqueues a separate request, even for the
        // same user.
        WorkManager.getInstance().enqueue(otwr);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Without the app's own Application class there is no client or login service to call, so
        // the work fails at once.
        if (!(getApplicationContext() instanceof CrossBossApplication)) {
            return Result.failure();
        }

        CrossBossApplication application = (CrossBossApplication) getApplicationContext();

        if (!application.getClient().isConnected()) {
            Timber.e("%s Can't login/activate: client is not connected", "CB_API");
            // Re-enqueue later while the app is still in use
            if (application.getClient().isAppActive()) {
                // Instead of returning a retry result, this run fails and a fresh request with the
                // same input is enqueued after RETRY_JOB_INTERVAL, but only while the app is
                // active.
                handler.postDelayed(() -> startWorker(getInputData()), ClientConfig.RETRY_JOB_INTERVAL);
            }
            return Result.failure();
        }

        String facebookId = getInputData().getString(FACEBOOK_ID);
        String email = getInputData().getString(EMAIL);
        boolean isActivation = getInputData().getBoolean(IS_ACTIVATION, false);
        boolean result = false;
        // A missing or empty facebookId skips the backend call, leaving result false, so the work
        // fails.
        if (!TextUtils.isEmpty(facebookId)) {
            Timber.d("%s initiate FB login/activation...", "CB_API");
            // The flag selects activation or plain login; if the flag is absent it defaults to
            // false, which means login.
            result = isActivation
                    ? application.getLoginService().activateFacebook(facebookId, email)
                    : application.getLoginService().facebookLogin(facebookId, email);
        }

        return result ? Result.success() : Result.failure();
    }
}
