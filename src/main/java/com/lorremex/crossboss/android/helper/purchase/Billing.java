/*
 * Wraps the Play Billing client to sell two one-time in-app products, a six-month ad-free pass and
 * statistics, and keeps the resulting entitlement in memory. init connects the client, and once
 * setup succeeds it loads product details (used for prices and broadcasts) and reads purchase
 * history to rebuild state and report it to the purchase service. initPurchase fetches details and
 * launches the purchase flow. The client's listener then consumes each bought item and records it.
 * Because bought items are consumed, ownership is rebuilt from history plus the in-memory expiry
 * and stats flag, and isPurchaseVerified decides whether a history refresh replaces that state or
 * merges with it.
 */
package com.lorremex.crossboss.android.helper.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorremex.crossboss.android.analytics.TrackingManager;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.service.PurchaseService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class Billing {

    /**
     * These product ids are sent in the detail queries, and they are the switch keys that route
     * delivered, historical and consumed purchases.
     */
    public static final String SIX_MONTHS_AD_FREE_PURCHASE = "six_months_ad_free";
    public static final String STATISTICS_PURCHASE = "statistics";
    /**
     * Calendar months that getAdsExpiryDate adds to a purchase time.
     */
    public static final int SIX_MONTHS_AD_FREE_PERIOD = 6;

    /**
     * These three are not assigned here; Billing_ sets them in its init_ before any caller gets
     * the instance.
     */
    protected PurchaseService purchaseService;

    protected SharedPreferenceManager prefs;

    protected TrackingManager trackingManager;

    /**
     * Null until init. checkClient sets it back to null to force a new client when the connection
     * has dropped.
     */
    private BillingClient billingClient;

    /**
     * Ad-free expiry in epoch milliseconds, where 0 means none; isAdAllowed compares it with the
     * current time.
     */
    private Long noAdsPurchased = 0L;
    private boolean isStatsPurchased = false;
    /**
     * Set from outside through setPurchaseVerified. While true, an empty or partial purchase
     * history is merged with the held state instead of clearing it.
     */
    private boolean isPurchaseVerified = false;

    /**
     * Maps product id to details from the last successful queryProductDetails; getPrice reads it
     * and launchBilling uses it as a gate.
     */
    private final Map<String, ProductDetails> purchaseDetails = new HashMap<>();

    /**
     * Builds and connects the client only once; a second call while a client exists only logs and
     * returns.
     */
    public void init(Context context) {
        if(billingClient != null) {
            Timber.tag("CB_BILLING").d("Billing already was initialized! %s", this);
            return;
        }

        Timber.tag("CB_BILLING").d("Initializing billing client %s ...", this);
        // The listener receives the results of purchase flows started by launchBillingFlow.
        billingClient =
                BillingClient
                        .newBuilder(context)
                        .enablePendingPurchases()
                        .setListener((billingResult, list) -> {
                            // A null or empty list returns before the response code is checked, so
                            // a result that carries no purchase objects is only logged.
                            if(list == null || list.isEmpty()) {
                                Timber.tag("CB_BILLING").d("No purchases were delivered: %s", getResponseCodeName(billingResult.getResponseCode()));
                                return;
                            }
                            Timber.tag("CB_BILLING").d("%s purchase(s) were delivered: %s", list.size(), getResponseCodeName(billingResult.getResponseCode()));
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase p : list) {
                                    // Only the first product id of each purchase is inspected, and
                                    // purchases are routed by that one id.
                                    Timber.tag("CB_BILLING").d("Purchase %s has state %s", p.getProducts().get(0), p.getPurchaseState());
                                    // Pending purchases can arrive here because pending purchases
                                    // are enabled; only completed ones are handled.
                                    if(p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                        continue;
                                    }
                                    switch (p.getProducts().get(0)) {
                                        case SIX_MONTHS_AD_FREE_PURCHASE:
                                            // consume runs asynchronously and, on success, also
                                            // stores the purchase in prefs, while
                                            // completeAdsFreePurchase sets the expiry at once and
                                            // notifies tracking and the server.
                                            consume(context, Billing.SIX_MONTHS_AD_FREE_PURCHASE);
                                            completeAdsFreePurchase(p.getPurchaseTime());
                                            break;
                                        case STATISTICS_PURCHASE:
                                            consume(context, Billing.STATISTICS_PURCHASE);
                                            completeStatisticsPurchase();
                                    }
                                }
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                for (Purchase p : list) {
                                    Timber.tag("CB_BILLING").d("Cancelled purchase: %s", p.getProducts().get(0));
                                }
                            }
                        })
                        .build();
        // Setup is asynchronous, and details and history are loaded only when it reports OK. A
        // disconnect is only logged; a new connection is made by the next checkClient call that
        // finds the client not connected.
        billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            Timber.tag("CB_BILLING").d("Billing service setup finished %s", billingResult.getResponseCode());
                            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                                queryProductDetails(context);
                                checkPurchases(context);
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            Timber.tag("CB_BILLING").d("Billing service disconnected");
                        }
                    });
    }

    /**
     * Returns true only when a client exists and is connected. Otherwise it starts a new
     * connection and returns false, so the caller's current operation is dropped; the new
     * connection runs its own details and history queries once setup succeeds.
     */
    private Boolean checkClient(Context context) {
        if(billingClient == null) {
            Timber.tag("CB_BILLING").d("Billing was not initialized!");
            init(context);
            return false;
        } else if(billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            Timber.tag("CB_BILLING").d("Billing client is not connected!");
            // Cleared so that init skips its early return and builds a new client.
            billingClient = null;
            init(context);
            return false;
        }
        return true;
    }

    /**
     * Returns the localized formatted one-time price, or an empty string when details are not
     * loaded yet, the id is unknown or the product has no one-time offer.
     */
    public String getPrice(String productId) {
        if(!purchaseDetails.isEmpty() && purchaseDetails.containsKey(productId)) {
            ProductDetails details = purchaseDetails.get(productId);
            if(details == null)
                return "";

            ProductDetails.OneTimePurchaseOfferDetails offerDetails = details.getOneTimePurchaseOfferDetails();

            if(offerDetails == null)
                return "";

            return offerDetails.getFormattedPrice();
        } else {
            return "";
        }
    }

    /**
     * Rebuilds entitlement from purchase history and sends it to purchaseService. It needs a
     * non-null billingClient; it is called from the setup callback and from restorePurchases after
     * checkClient.
     */
    private synchronized void checkPurchases(final Context context) {
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams
                .newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        this.billingClient.queryPurchaseHistoryAsync(params, (billingResult, purchaseHistoryRecords) -> {
            // With no history, state is cleared only if nothing has been verified, so a verified
            // state survives.
            if(purchaseHistoryRecords == null || purchaseHistoryRecords.isEmpty()) {
                Timber.tag("CB_BILLING").d("No active purchases found");
                Timber.tag("CB_BILLING").d("isPurchaseVerified - before reset: %s", isPurchaseVerified);
                if(!isPurchaseVerified)
                    resetPurchases();
                return;
            }
            boolean isBoughtStats = false;
            boolean isBoughtAdsFree = false;
            long sixMonthExpiry = 0;
            // When there are several ad-free records, the last one in the list sets
            // sixMonthExpiry. Each product found also triggers a consume attempt, which only acts
            // if an unconsumed PURCHASED item of that id is still owned.
            for(PurchaseHistoryRecord p: purchaseHistoryRecords) {
                Timber.tag("CB_BILLING").d("Found purchase: %s", p.getProducts().get(0));

                switch (p.getProducts().get(0)) {
                    case SIX_MONTHS_AD_FREE_PURCHASE:
                        sixMonthExpiry = p.getPurchaseTime();
                        Timber.tag("CB_BILLING").d("Found expiry: %s", sixMonthExpiry);
                        consume(context, Billing.SIX_MONTHS_AD_FREE_PURCHASE);
                        isBoughtAdsFree = true;
                        break;
                    case STATISTICS_PURCHASE:
                        consume(context, Billing.STATISTICS_PURCHASE);
                        isBoughtStats = true;
                        break;
                }
            }
            // A stats record sets the flag. Without one, the flag is cleared unless the state is
            // verified.
            if(isBoughtStats) {
                setStatsPurchased(isBoughtStats);
            } else if(!isPurchaseVerified) {
                setStatsPurchased(isBoughtStats);
            }

            // Calendar.add clamps the day, so a purchase on the 31st, whose sixth following month
            // has only 30 days, expires on the 30th. With no ad-free record, the 0 becomes six
            // months after the epoch, which is already past, so ads stay allowed.
            sixMonthExpiry = getAdsExpiryDate(sixMonthExpiry);
            if(isBoughtAdsFree) {
                // When verified, a later expiry already held in memory is kept, so a history
                // refresh does not shorten it.
                if(isPurchaseVerified && sixMonthExpiry < noAdsPurchased)
                    sixMonthExpiry = noAdsPurchased;
                setNoAdsPurchased(sixMonthExpiry);
            } else if(!isPurchaseVerified) {
                setNoAdsPurchased(0L);
            }

            Timber.tag("CB_BILLING").d("$%s, before updatePurchases: %s", this, isPurchaseVerified);
            // Merge the history with the purchase state already verified
            if(isPurchaseVerified) {
                Timber.tag("CB_BILLING").d("1. Before update purchase on verified purchase,isBoughtStats: %s, sixMonthExpiry: %s", isBoughtStats, sixMonthExpiry);
                // What is sent combines history with the in-memory state: stats stays true if
                // either source says so, and without an ad-free record the held expiry is sent and
                // counts as bought when it is positive.
                isBoughtStats = isBoughtStats || isStatsPurchased();
                if(!isBoughtAdsFree) {
                    sixMonthExpiry = noAdsPurchased;
                    isBoughtAdsFree = sixMonthExpiry > 0;
                }
                Timber.tag("CB_BILLING").d("2. Before update purchase on verified purchase,isBoughtStats: %s, sixMonthExpiry: %s", isBoughtStats, sixMonthExpiry);
            }

            Timber.tag("CB_BILLING").d("Updating purchases,isBoughtStats: %s, sixMonthExpiry: %s", isBoughtStats, sixMonthExpiry);

            // Reached only with non-empty history; the empty case returned earlier without
            // contacting the server.
            purchaseService.updatePurchases(isBoughtAdsFree, sixMonthExpiry, isBoughtStats);
        });
    }

    /**
     * Queries owned purchases and then consumes the one for productId, if there is one; the
     * outcome arrives asynchronously and is reported by broadcast.
     */
    private void consume(Context context, final String productId) {
        if(!checkClient(context)) {
            return;
        }

        QueryPurchasesParams params = QueryPurchasesParams
                .newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        this.billingClient.queryPurchasesAsync(params, (billingResult, purchases) ->
                processNotConsumedPurchases(billingResult, purchases, context, productId));
    }

    /**
     * A failed query or consume sends PURCHASE_NOT_CONSUMED with the product id. A successful
     * consume updates prefs and memory and sends PURCHASE_CONSUMED. A missing item, or one not in
     * the PURCHASED state, ends with no broadcast.
     */
    private void processNotConsumedPurchases(BillingResult billingResult, List<Purchase> purchases, final Context context, final String productId) {
        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Timber.tag("CB_BILLING").d("Can't consume purchase %s: %s [%d]", productId, billingResult.getDebugMessage(), billingResult.getResponseCode());
            BroadcastHelper.sendBroadcast(
                    context,
                    "crossboss.PURCHASE_NOT_CONSUMED",
                    intent -> intent.putExtra("productId", productId));

            return;
        }

        Purchase p = null;
        for(Purchase x : purchases) {
            // Matches on the first product id only and takes the first match.
            if(x.getProducts().get(0).equals(productId)) {
                p = x;
                break;
            }
        }
        if(p == null) {
            Timber.tag("CB_BILLING").d("No purchase for consume: %s", productId);
            return;
        }


        Timber.tag("CB_BILLING").d("Purchase %s has state %s", p.getProducts().get(0), p.getPurchaseState());
        if(p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(p.getPurchaseToken())
                .build();

        Timber.tag("CB_BILLING").d("Going to consume purchase: %s", p.getOrderId());
        // Captured before the async call so that the callback computes the expiry from this
        // purchase's time.
        final long purchaseTime = p.getPurchaseTime();

        billingClient.consumeAsync(consumeParams, (billingResult1, s) -> {
            Timber.tag("CB_BILLING").d("Purchase consume result: %s", billingResult1.getResponseCode());
            if(billingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                BroadcastHelper.sendBroadcast(
                        context,
                        "crossboss.PURCHASE_NOT_CONSUMED",
                        intent -> intent.putExtra("productId", productId));
                return;
            }

            Timber.tag("CB_BILLING").d("Purchase was consumed: %s", productId);

            switch (productId) {
                case SIX_MONTHS_AD_FREE_PURCHASE:
                    long sixMonthExpiry = getAdsExpiryDate(purchaseTime);
                    // The value is stored both through the prefs incomplete setters and in memory;
                    // the server is not contacted on this path.
                    prefs.setNoAdsPurchasedIncomplete(sixMonthExpiry);
                    setNoAdsPurchased(sixMonthExpiry);
                    break;
                case STATISTICS_PURCHASE:
                    prefs.setBoughtStatsIncomplete(true);
                    setStatsPurchased(true);
                    break;
            }

            BroadcastHelper.sendBroadcast(
                    context,
                    "crossboss.PURCHASE_CONSUMED",
                    intent -> intent.putExtra("productId", productId));
        });

        // Logged right after consumption is requested, before its callback runs.
        Timber.tag("CB_BILLING").d("After call of purchase consume: %s", p.getOrderId());
    }

    /**
     * When the client is not ready, this only reconnects, and the history check then runs from the
     * setup callback without the tracking call.
     */
    public void restorePurchases(Context context) {
        if(!checkClient(context)) {
            return;
        }

        this.trackingManager.trackRestorePurchases();
        checkPurchases(context);
    }

    /**
     * Loads details for both products. The cache is replaced only on success, and each returned
     * product sends PURCHASE_INFO_UPDATED with its id and formatted price.
     */
    private void queryProductDetails(final Context context) {
        if(!checkClient(context)) {
            return;
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(getProductList())
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // 0 is the library's OK response code.
                    if (billingResult.getResponseCode() == 0) {
                        purchaseDetails.clear();
                        for (ProductDetails productDetails : productDetailsList) {
                            Timber.tag("CB_BILLING").d("Found product info: %s", productDetails.getProductId());

                            purchaseDetails.put(productDetails.getProductId(), productDetails);
                            BroadcastHelper.sendBroadcast(
                                    context,
                                    "crossboss.PURCHASE_INFO_UPDATED",
                                    intent -> {
                                        intent.putExtra("productId", productDetails.getProductId());
                                        intent.putExtra("price", productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    });
                        }
                    }
                });
    }

    /**
     * Builds the query list of both product ids, each typed INAPP; both detail queries use it.
     */
    private static List<QueryProductDetailsParams.Product> getProductList() {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();

        QueryProductDetailsParams.Product monthProduct =
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SIX_MONTHS_AD_FREE_PURCHASE)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
        QueryProductDetailsParams.Product statProduct =
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(STATISTICS_PURCHASE)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

        list.add(monthProduct);
        list.add(statProduct);

        return list;
    }

    /**
     * Queries fresh details on every purchase attempt rather than reading the cache, then hands
     * the result to onPurchase.
     */
    public void initPurchase(final Activity activity, final String productId) {
        if(!checkClient(activity)) {
            return;
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(getProductList())
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> onPurchase(billingResult, productDetailsList, activity, productId));
    }

    /**
     * If the requested product is missing from the returned details, a consume is attempted
     * instead, which finishes any owned but unconsumed purchase of that id.
     */
    private void onPurchase(BillingResult billingResult, List<ProductDetails> productDetailsList, final Activity activity, final String productId) {
        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Timber.tag("CB_BILLING").d("Can't perform purchase %s: %s [%d]", productId, billingResult.getDebugMessage(), billingResult.getResponseCode());
            BroadcastHelper.sendBroadcast(
                    activity,
                    "crossboss.PURCHASE_NOT_CONSUMED",
                    intent -> intent.putExtra("productId", productId));

            return;
        }

        ProductDetails productDetails = null;
        for (ProductDetails x : productDetailsList) {
            if (x.getProductId().equals(productId)) {
                productDetails = x;
                break;
            }
        }

        if(productDetails != null) {
            launchBilling(activity, productDetails);
        } else {
            Timber.tag("CB_BILLING").d("Start purchase consume %s", productId);
            consume(activity, productId);
        }
    }

    private void launchBilling(Activity activity, ProductDetails productDetails) {
        Timber.tag("CB_BILLING").d("Start purchase %s", productDetails.getProductId());

        // The cached details from queryProductDetails are also required. If the cache lacks this
        // id, nothing launches and no broadcast is sent.
        if(purchaseDetails.get(productDetails.getProductId()) == null) {
            Timber.tag("CB_BILLING").d("No purchase info %s", productDetails);
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The outcome arrives in the listener set in init, not here.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Called from the listener for a new purchase: tracks it, sets the expiry and reports it to
     * the server.
     */
    private void completeAdsFreePurchase(long purchaseTime) {
        Timber.tag("CB_BILLING").d("CompleteAdsFreePurchase: %s", purchaseTime);
        trackingManager.trackBoughtAdFree();
        boughtAdsFreePurchase(purchaseTime);
    }

    private  void completeStatisticsPurchase() {
        Timber.tag("CB_BILLING").d("CompleteStatisticsPurchase");
        trackingManager.trackBoughtStatistics();
        boughtStatisticsPurchase();
    }

    private void boughtStatisticsPurchase() {
        setStatsPurchased(true);
        purchaseService.boughtStats();
    }

    private void boughtAdsFreePurchase(long purchaseTime) {
        long sixMonthExpiry = getAdsExpiryDate(purchaseTime);
        Timber.tag("CB_BILLING").d("Sending six_months_free purchase to CB server: %s", sixMonthExpiry);
        setNoAdsPurchased(sixMonthExpiry);
        purchaseService.boughtNoAds(sixMonthExpiry);
    }

    /**
     * Adds six calendar months in the device's default time zone, so differing month lengths are
     * taken into account.
     */
    private static long getAdsExpiryDate(long purchaseTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(purchaseTime);
        c.add(Calendar.MONTH, SIX_MONTHS_AD_FREE_PERIOD);
        return c.getTimeInMillis();
    }

    /**
     * True when no expiry is held or it has passed; an expiry equal to the current time already
     * allows ads.
     */
    public boolean isAdAllowed() {
        Timber.tag("CB_BILLING").d("isAdAllowed noAdsPurchased = %s, system time = %s, isAdAllowed = %s", noAdsPurchased, System.currentTimeMillis(), noAdsPurchased <= System.currentTimeMillis());
        return noAdsPurchased <= System.currentTimeMillis();
    }

    /**
     * Maps a response code to its constant name for logs; an unknown code comes back as its number
     * in text.
     */
    private String getResponseCodeName(int code) {
        Map<Integer, String> response = new HashMap<Integer, String>() {{
            put(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "SERVICE_DISCONNECTED");
            put(BillingClient.BillingResponseCode.OK, "OK");
            put(BillingClient.BillingResponseCode.USER_CANCELED, "USER_CANCELED");
            put(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "SERVICE_UNAVAILABLE");
            put(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "BILLING_UNAVAILABLE");
            put(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "ITEM_UNAVAILABLE");
            put(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "DEVELOPER_ERROR");
            put(BillingClient.BillingResponseCode.ERROR, "ERROR");
            put(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "ITEM_ALREADY_OWNED");
            put(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "ITEM_NOT_OWNED");
            put(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "FEATURE_NOT_SUPPORTED");
            put(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "SERVICE_TIMEOUT");
        }};
        return response.containsKey(code) ? response.get(code) : "" + code;
    }

    /**
     * Clears only the in-memory state; prefs and the server are not touched.
     */
    public void resetPurchases() {
        setStatsPurchased(false);
        setNoAdsPurchased(0L);
    }

    public boolean isStatsPurchased() {
        return isStatsPurchased;
    }

    public void setStatsPurchased(boolean isStatsPurchased) {
        this.isStatsPurchased = isStatsPurchased;
    }

    public Long getNoAdsPurchased() {
        return noAdsPurchased;
    }

    public void setNoAdsPurchased(Long noAdsPurchased) {
        Timber.tag("CB_BILLING").d("setNoAdsPurchased: %d", noAdsPurchased);
        this.noAdsPurchased = noAdsPurchased;
    }

    /**
     * Switches checkPurchases between replacing state and merging into it.
     */
    public void setPurchaseVerified(boolean isPurchaseVerified) {
        Timber.tag("CB_BILLING").d("$%s, setPurchaseVerified: %s", this, isPurchaseVerified);
        this.isPurchaseVerified = isPurchaseVerified;
    }

    public boolean isPurchaseVerified() {
        return isPurchaseVerified;
    }
}
