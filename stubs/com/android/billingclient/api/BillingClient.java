// Stand-in for Play Billing's BillingClient. There is no store here: startConnection connects (OK);
// product details answer the asked-for ones of the two products it knows, "six_months_ad_free" ("$2.99")
// and "statistics" ("$1.99"); purchases and history answer from OwnedPurchases, which is empty unless test
// code in this package fills it; a consume marks an owned purchase consumed; a purchase flow never pays:
// it ends, later on the main looper, with USER_CANCELED and no purchases to the PurchasesUpdatedListener.
// Every other answer is given at once on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BillingClient {

    private static final Map<String, String> PRICES = new LinkedHashMap<>();

    static {
        PRICES.put("six_months_ad_free", "$2.99");
        PRICES.put("statistics", "$1.99");
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored, and no connection to a Play service is kept.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Play Billing binds to the Play Store service and reports setup later, but this stub sets
     * CONNECTED and tells the listener OK before the call returns.
     */
    public void startConnection(BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTED;
        listener.onBillingSetupFinished(ok());
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = PRICES.get(product.productId);
            if (price != null && ProductType.INAPP.equals(product.productType)) {
                details.add(new ProductDetails(product.productId, price));
            }
        }
        listener.onProductDetailsResponse(ok(), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (OwnedPurchases.LIST) {
            for (Purchase purchase : OwnedPurchases.LIST) {
                if (!purchase.consumed && ProductType.INAPP.equals(params.productType)) {
                    purchases.add(purchase);
                }
            }
        }
        listener.onQueryPurchasesResponse(ok(), purchases);
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (OwnedPurchases.LIST) {
            for (Purchase purchase : OwnedPurchases.LIST) {
                if (ProductType.INAPP.equals(params.productType)) {
                    records.add(new PurchaseHistoryRecord(purchase));
                }
            }
        }
        listener.onPurchaseHistoryResponse(ok(), records);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase owned = null;
        synchronized (OwnedPurchases.LIST) {
            for (Purchase purchase : OwnedPurchases.LIST) {
                if (!purchase.consumed && purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.consumed = true;
                    owned = purchase;
                    break;
                }
            }
        }
        listener.onConsumeResponse(owned != null ? ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"),
                params.purchaseToken);
    }

    /**
     * The activity is ignored and no purchase screen appears, so the OK returned only means the
     * flow was started.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Timber.tag("CB_BILLING").d("stand-in purchase flow for %s: cancelled", params.productDetailsParamsList.get(0).productDetails.getProductId());
        new Handler(Looper.getMainLooper()).post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return ok();
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * This method records nothing, whereas in Play Billing it opts in to pending purchases,
         * which this stub never produces.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {

        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ConnectionState {

        public static final int DISCONNECTED = 0;
        /**
         * Play Billing also has CONNECTING (1) and CLOSED (3), but this client only ever moves
         * from DISCONNECTED to CONNECTED.
         */
        public static final int CONNECTED = 2;

        private ConnectionState() {
        }
    }

    public static final class ProductType {

        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }
}
