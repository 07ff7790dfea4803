/*
 * Supplies one shared Billing instance and fills its purchase service, preferences and tracking
 * fields from their own shared instances.
 */
package com.lorremex.crossboss.android.helper.purchase;

import android.content.Context;

import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.service.PurchaseServiceImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Billing_ extends Billing {
    private Context context;
    private Object rootFragment;

    private static Billing_ instance;

    private Billing_(Context context) {
        this.context = context;
    }

    private Billing_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    /**
     * Created on the first call with the application context, so the instance does not hold the
     * passed activity; later calls ignore their context. The view notifier is set to null during
     * setup and restored afterwards.
     */
    public static Billing_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new Billing_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        purchaseService = PurchaseServiceImpl_.getInstance_(context, rootFragment);
        prefs = SharedPreferenceManager_.getInstance_(context);
        trackingManager = TrackingManager_.getInstance_(context);
    }
}
