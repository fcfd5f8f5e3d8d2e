/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing). The real
 * client only talks to the Play Store app's billing service, which can't be had here, so this one
 * plays the Play Store of the device: it connects, knows no products and no
 * purchases, and every billing flow ends with the user cancelling. Only a test's own call on the
 * static store methods below gives it products, owned purchases or another result; nothing else
 * (no start, setting or example) does. Answers come on a later main-looper turn.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        /**
         * These are only some of Play Billing's codes, and the ones listed keep their real values.
         */
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    // The store: products, owned purchases (with their type) and the answers, shared by every client.
    private static final List<ProductDetails> sProducts = new ArrayList<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final List<String> sOwnedTypes = new ArrayList<>();
    private static final List<BillingFlowParams> sLaunchedFlows = new ArrayList<>();
    private static int sConnectionCode = BillingResponseCode.OK;
    private static int sQueryCode = BillingResponseCode.OK;
    private static int sFlowCode = BillingResponseCode.USER_CANCELED;
    private static Purchase sFlowPurchase;

    /** Test hook: the store sells this product. */
    public static synchronized void addProduct(ProductDetails details) {
        sProducts.add(details);
    }

    /** Test hook: the user owns this purchase (replacing one with the same token). */
    public static synchronized void addPurchase(String productType, Purchase purchase) {
        int index = indexOfOwned(purchase.getPurchaseToken());
        if (index >= 0) {
            sOwned.set(index, purchase);
            sOwnedTypes.set(index, productType);
        } else {
            sOwned.add(purchase);
            sOwnedTypes.add(productType);
        }
    }

    /** Test hook: the next billing flow ends with this code and purchase (once). */
    public static synchronized void setFlowResult(int responseCode, Purchase purchase) {
        sFlowCode = responseCode;
        sFlowPurchase = purchase;
    }

    /** Test hook: the code that connections answer. */
    public static synchronized void setConnectionResult(int responseCode) {
        sConnectionCode = responseCode;
    }

    /** Test hook: the code that product and purchase queries answer. */
    public static synchronized void setQueryResult(int responseCode) {
        sQueryCode = responseCode;
    }

    /** Test hook: the billing flows launched so far. */
    public static synchronized List<BillingFlowParams> launchedFlows() {
        return new ArrayList<>(sLaunchedFlows);
    }

    /** Test hook: back to the unpaid store that knows nothing. */
    public static synchronized void reset() {
        sProducts.clear();
        sOwned.clear();
        sOwnedTypes.clear();
        sLaunchedFlows.clear();
        sConnectionCode = BillingResponseCode.OK;
        sQueryCode = BillingResponseCode.OK;
        sFlowCode = BillingResponseCode.USER_CANCELED;
        sFlowPurchase = null;
    }

    private static int indexOfOwned(String purchaseToken) {
        for (int i = 0; i < sOwned.size(); i++) {
            if (sOwned.get(i).getPurchaseToken().equals(purchaseToken)) {
                return i;
            }
        }
        return -1;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Nothing is checked here, while Play Billing's build throws when no listener was set or
         * pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    /**
     * The setup answer always comes one main-looper turn later, and onBillingServiceDisconnected
     * is never called, while the Play Store service can drop the connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        final BillingResult result;
        synchronized (BillingClient.class) {
            result = new BillingResult(sConnectionCode, "");
        }
        post(() -> listener.onBillingSetupFinished(result));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult result;
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            // The service refuses to look up an empty product list.
            int code = params.getProductList().isEmpty() ? BillingResponseCode.DEVELOPER_ERROR : sQueryCode;
            result = new BillingResult(code, "");
            if (code == BillingResponseCode.OK) {
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    for (ProductDetails details : sProducts) {
                        if (details.getProductId().equals(product.getProductId())
                                && details.getProductType().equals(product.getProductType())) {
                            found.add(details);
                        }
                    }
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(result, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult result;
        final List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            result = new BillingResult(sQueryCode, "");
            if (sQueryCode == BillingResponseCode.OK) {
                for (int i = 0; i < sOwned.size(); i++) {
                    if (sOwnedTypes.get(i).equals(params.getProductType())) {
                        found.add(sOwned.get(i));
                    }
                }
            }
        }
        post(() -> listener.onQueryPurchasesResponse(result, found));
    }

    /**
     * The activity and the params are never checked, and the returned result is always OK; the
     * real launchBillingFlow returns an error code such as DEVELOPER_ERROR for a bad request. The
     * flow's outcome reaches only the purchases listener, one main-looper turn later, and it
     * carries a null purchase list unless setFlowResult supplied a purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            sLaunchedFlows.add(params);
            result = new BillingResult(sFlowCode, sFlowCode == BillingResponseCode.USER_CANCELED ? "User canceled" : "");
            purchases = sFlowPurchase == null ? null : Collections.singletonList(sFlowPurchase);
            sFlowCode = BillingResponseCode.USER_CANCELED;
            sFlowPurchase = null;
        }
        post(() -> mPurchasesUpdatedListener.onPurchasesUpdated(result, purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result;
        synchronized (BillingClient.class) {
            int index = indexOfOwned(params.getPurchaseToken());
            if (index >= 0) {
                sOwned.remove(index);
                sOwnedTypes.remove(index);
            }
            result = new BillingResult(index >= 0 ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, "");
        }
        post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        BillingResult result;
        synchronized (BillingClient.class) {
            int index = indexOfOwned(params.getPurchaseToken());
            if (index >= 0) {
                Purchase owned = sOwned.get(index);
                try {
                    JSONObject json = new JSONObject(owned.getOriginalJson()).put("acknowledged", true);
                    sOwned.set(index, new Purchase(json.toString(), owned.getSignature()));
                    result = new BillingResult(BillingResponseCode.OK, "");
                } catch (JSONException e) {
                    result = new BillingResult(BillingResponseCode.ERROR, e.getMessage());
                }
            } else {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "");
            }
        }
        final BillingResult answer = result;
        post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }
}
