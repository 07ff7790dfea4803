package com.lorremex.crossboss.android.net;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;

/**
 * Generated subclass of MessagingService: the manifest names this class, and onCreate injects
 * prefs and client before the service handles any message.
 */
public final class MessagingService_
    extends MessagingService
{


    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        prefs = SharedPreferenceManager_.getInstance_(this);
        client = CrossBossClient_.getInstance_(this);
    }

}
