/*
 * Connects an activity's purchase panel to Billing. initPurchasePanel wires the buy, restore and
 * shop-tag listeners, fills the button labels and watches the settings MotionLayout to toggle the
 * overlay, flip the arrows and offer trial or guest players an account upgrade.
 * updateBillingButtonsState and setPurchaseText can be called again later to refresh labels once
 * purchase state or prices are known. PurchasePanel_ fills dialogHelper, billing and
 * trackingManager before use. The SKU strings six_months_ad_free and statistics link the buy
 * methods, price lookups and setPurchaseText.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager;
import com.lorremex.crossboss.android.helper.purchase.Billing;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.ui.activities.BaseABActivity;
import com.lorremex.crossboss.android.ui.activities.CreateFullAccountActivity_;
import com.lorremex.crossboss.android.ui.view.TransitionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import timber.log.Timber;

public class PurchasePanel {
    /**
     * Formats the ad-free end date as year-month-day.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    protected DialogHelper dialogHelper;
    protected Billing billing;
    protected TrackingManager trackingManager;

    public void initPurchasePanel(BaseABActivity activity, boolean trialOrGuest) {
        Timber.tag("CB_BILLING").d("Purchase panel initialized %s", this);
        initControls(activity);
        updateBillingButtonsState(activity, trialOrGuest);

        MotionLayout settingsMotionLayout = activity.findViewById(R.id.settings_motion);
        // setTransitionListener holds a single listener, so calling initPurchasePanel again
        // replaces it with one bound to the new activity and flag.
        settingsMotionLayout.setTransitionListener(new TransitionListener() {
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // Runs on every completed transition. At ending_set the overlay takes clicks and
                // both arrows point down; in any other state the overlay stops taking clicks and
                // the arrows point up.
                activity.findViewById(R.id.settings_overlay).setClickable(currentId == R.id.ending_set);
                Drawable arrow = AppCompatResources.getDrawable(
                        activity,
                        currentId == R.id.ending_set ? R.drawable.ic_white_arrow_down : R.drawable.ic_white_arrow_up);
                ((ImageView) activity.findViewById(R.id.shop_tag_arrow_1)).setImageDrawable(arrow);
                ((ImageView) activity.findViewById(R.id.shop_tag_arrow_2)).setImageDrawable(arrow);
                // trialOrGuest is captured when the listener is created, so the upgrade prompt
                // follows the value passed to initPurchasePanel. The prompt appears each time the
                // panel reaches ending_set.
                if (currentId == R.id.ending_set && trialOrGuest) {
                    dialogHelper.showConfirmDialog(activity.getString(R.string.purchases_disabled_trial), R.string.upgrade_trial, R.string.not_now,
                            dialog -> {
                                CreateFullAccountActivity_.intent(activity).start();
                                dialog.dismiss();
                            });
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initControls(BaseABActivity activity) {
        Button noCommercialButton = activity.findViewById(R.id.no_commercial_button);
        noCommercialButton.setOnClickListener(v -> buySixMonthsAdFree(activity));
        Button statsButton = activity.findViewById(R.id.stats_button);
        statsButton.setOnClickListener(v -> buyStatistics(activity));
        Button restorePurchaseButton = activity.findViewById(R.id.restore_purchase_button);
        restorePurchaseButton.setOnClickListener(v -> restorePurchases(activity));

        View shopTag = activity.findViewById(R.id.shop_tag_container);
        shopTag.setOnClickListener(v -> activity.openShop(null));
        // openShop runs as soon as the finger goes down rather than on release. Returning true
        // consumes every touch event sent to the tag.
        shopTag.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                activity.openShop(null);
            }
            return true;
        });
    }

    public void updateBillingButtonsState(BaseABActivity activity, boolean trialOrGuest) {
        Timber.tag("CB_BILLING").d("updateBillingButtonsState %s", this);
        Button noCommercialButton = activity.findViewById(R.id.no_commercial_button);
        Button statsButton = activity.findViewById(R.id.stats_button);
        Button restorePurchaseButton = activity.findViewById(R.id.restore_purchase_button);

        TextView noCommercialTime = activity.findViewById(R.id.no_commercial_3_time);
        View restoreContainer = activity.findViewById(R.id.restore_container);

        // Only the ad-free button is checked. If it is missing, the panel's views are treated as
        // absent: the problem is logged and nothing changes.
        if (noCommercialButton == null) {
            Timber.tag("CB_BILLING").e("No view initialized");
            return;
        }
        // For trial or guest players, all three buttons are disabled and the restore section is
        // hidden.
        noCommercialButton.setEnabled(!trialOrGuest);
        statsButton.setEnabled(!trialOrGuest);
        restorePurchaseButton.setEnabled(!trialOrGuest);
        if (trialOrGuest) {
            restoreContainer.setVisibility(View.GONE);
        } else {
            restoreContainer.setVisibility(View.VISIBLE);
        }

        // Purchase state is applied after the trial pass, so a purchased item is disabled and
        // labelled purchased even for full accounts.
        boolean isNoCommercialBought = isSixMonthsAdFreeBought();
        boolean isStatisticsBought = isStatisticsBought();

        if (isNoCommercialBought) {
            noCommercialButton.setText(R.string.purchased);
            noCommercialButton.setEnabled(false);

            // The value of billing.getNoAdsPurchased() is read as epoch milliseconds and formatted
            // with sdf into the subscription_ends text.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(billing.getNoAdsPurchased());

            noCommercialTime.setVisibility(View.VISIBLE);
            noCommercialTime.setText(activity.getString(R.string.subscription_ends, sdf.format(c.getTime())));
        } else {
            noCommercialButton.setEnabled(!trialOrGuest);
            // The price label is written only when billing exists; otherwise the button keeps its
            // current text.
            if (billing != null) {
                noCommercialButton.setText(activity.getString(R.string.notPurchased, billing.getPrice("six_months_ad_free")));
            }
        }
        if (isStatisticsBought) {
            statsButton.setText(R.string.purchased);
            statsButton.setEnabled(false);
        } else {
            statsButton.setEnabled(!trialOrGuest);
            if (billing != null) {
                statsButton.setText(activity.getString(R.string.notPurchased, billing.getPrice("statistics")));
            }
        }
    }

    /**
     * Ad-free counts as bought whenever billing does not allow ads.
     */
    private boolean isSixMonthsAdFreeBought() {
        return !billing.isAdAllowed();
    }

    private boolean isStatisticsBought() {
        return billing.isStatsPurchased();
    }

    /**
     * Shared by both buy methods. With no billing instance the attempt is logged and skipped;
     * otherwise billing starts the purchase flow for the SKU on this activity.
     */
    private void buy(Activity activity, String sku) {
        if (billing == null) {
            Timber.tag("CB_BILLING").e("billing client is not initialized!");
            return;
        }
        billing.initPurchase(activity, sku);
    }

    /**
     * The tap is tracked before buy runs, so it is recorded even when buy returns early.
     */
    protected void buySixMonthsAdFree(Activity activity) {
        trackingManager.trackBuyAdFree();
        buy(activity, "six_months_ad_free");
    }

    protected void buyStatistics(Activity activity) {
        trackingManager.trackBuyStatistics();
        buy(activity, "statistics");
    }

    protected void restorePurchases(Context activity) {
        billing.restorePurchases(activity);
    }

    /**
     * Receives the price for one SKU. Any other SKU string is ignored, and a button that is
     * already purchased or not in the layout keeps its text.
     */
    public void setPurchaseText(Activity activity, String sku, String price) {
        Button buyButton;
        switch (sku) {
            case "six_months_ad_free":
                buyButton = activity.findViewById(R.id.no_commercial_button);
                if (!isSixMonthsAdFreeBought() && buyButton != null) {
                    buyButton.setText(activity.getString(R.string.notPurchased, price));
                }
                break;
            case "statistics":
                buyButton = activity.findViewById(R.id.stats_button);
                if (!isStatisticsBought() && buyButton != null) {
                    buyButton.setText(activity.getString(R.string.notPurchased, price));
                }
                break;
        }
    }
}
