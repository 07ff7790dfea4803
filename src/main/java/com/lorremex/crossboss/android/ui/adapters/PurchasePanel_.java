/*
 * Subclass of PurchasePanel that supplies its dialogHelper, billing and trackingManager. It keeps
 * one panel per context that implements BeanHolder and creates a new one for any other context.
 * Its overrides of updateBillingButtonsState and setPurchaseText run the base methods on the main
 * thread through UiThreadExecutor, so callers on other threads can still cause view changes.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.app.Activity;
import android.content.Context;

import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.android.ui.activities.BaseABActivity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;

public final class PurchasePanel_ extends PurchasePanel {

    private Context context_;
    private Object rootFragment_;

    private PurchasePanel_(Context context) {
        context_ = context;
    }

    private PurchasePanel_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static PurchasePanel_ getInstance_(Context context) {
        if ((context instanceof BeanHolder)) {
            BeanHolder holder = (BeanHolder) context;
            PurchasePanel_ bean = holder.getBean(PurchasePanel_.class);
            if (bean == null) {
                Class c = PurchasePanel_.class;
                bean = new PurchasePanel_(context);
                // The bean is stored in the holder before init_ runs. A lookup of PurchasePanel_
                // from the same holder during init_ therefore gets this instance instead of
                // creating a second one.
                holder.putBean(c, bean);
                bean.init_();
            }
            return bean;
        }
        // A context that is not a BeanHolder gets a fresh, uncached panel on every call.
        PurchasePanel_ bean = new PurchasePanel_(context);
        bean.init_();
        return bean;
    }

    /**
     * Runs only from getInstance_, after construction, so the constructors leave the inherited
     * dependencies unset.
     */
    private void init_() {
        dialogHelper = DialogHelper_.getInstance_(context_, rootFragment_);
        billing = Billing_.getInstance_(context_);
        trackingManager = TrackingManager_.getInstance_(context_);
    }

    @Override
    public void updateBillingButtonsState(final BaseABActivity activity, final boolean trialOrGuest) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PurchasePanel_.super.updateBillingButtonsState(activity, trialOrGuest);
            }
        }, 0L);
    }

    @Override
    public void setPurchaseText(final Activity activity, final String sku, final String price) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PurchasePanel_.super.setPurchaseText(activity, sku, price);
            }
        }, 0L);
    }

}
