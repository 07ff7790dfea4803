/*
 * Defers deep-link handling to WorkManager. processDeepLink packs the link into the input Data
 * under one key and enqueues a one-time request. doWork later reads the link back and hands it to
 * the Router along with the application. doWork fails without routing when the context is not a
 * CrossBossApplication, the client reports the app inactive, or the link is empty.
 */
package com.lorremex.crossboss.android.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorremex.crossboss.android.CrossBossApplication;
import com.lorremex.crossboss.android.route.Router;

import timber.log.Timber;

public class MessageWorker extends Worker {

    private static final String DEEP_LINK = "deepLink";

    public static void processDeepLink(String deepLink) {
        Data data = new Data.Builder()
                .putString(DEEP_LINK, deepLink)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MessageWorker.class)
                .setInputData(data)
                .build();

        WorkManager.getInstance().enqueue(workRequest);
    }

    public MessageWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The cast below depends on this check; WorkManager does not retry a failed result.
        if (!(getApplicationContext() instanceof CrossBossApplication)) {
            return Result.failure();
        }

        CrossBossApplication crossBossApplication = (CrossBossApplication) getApplicationContext();
        if (!crossBossApplication.getClient().isAppActive()) {
            Timber.e("%s app is not active: deepLink will not be processed", "CB_API");
            return Result.failure();
        }

        String deepLink = getInputData().getString(DEEP_LINK);
        if (TextUtils.isEmpty(deepLink)) {
            Timber.e("%s deepLink is empty", "CB_API");
            return Result.failure();
        }

        // Success is returned once open is called; the routing outcome does not affect it.
        Router.sharedRouter().open(deepLink, crossBossApplication);
        return Result.success();
    }
}
