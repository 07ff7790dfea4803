/*
 * Base for shop screens that delegate to a subclass-supplied PurchasePanel. The panel is set up
 * after views and refreshed on resume and on OK broadcasts, which also close the loading dialog.
 * Product prices are applied as they arrive.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;

import com.lorremex.crossboss.android.ui.adapters.PurchasePanel;

public abstract class BasePurchaseActivity extends BaseABActivity {

    protected void afterViews() {
        getPurchasePanel().initPurchasePanel(this, prefs.isTrialAccount());
    }

    public abstract PurchasePanel getPurchasePanel();

    @Override
    public void onResume() {
        super.onResume();
        getPurchasePanel().updateBillingButtonsState(this, prefs.isTrialAccount());
    }

    void okReceiver(Intent intent) {
        dismissLoadingDialog();
        getPurchasePanel().updateBillingButtonsState(this, prefs.isTrialAccount());
    }

    /**
     * Price updates without a product id are ignored; a null price text is still passed on.
     */
    protected void onPurchaseInfoUpdated(Intent intent) {
        String id = intent.getStringExtra("productId");
        String text = intent.getStringExtra("price");
        if (id != null) {
            getPurchasePanel().setPurchaseText(this, id, text);
        }
    }

}
