/*
 * Static facade over one BillingClient. init stores the parameters, builds the client with
 * PurchaseDispatcher as its purchase listener and starts the connection; the other methods read
 * sBillingClient and sInitParameter without checks. buy takes ProductDetails from a cache that
 * queryProductDetails fills, querying first on a miss, and launchBillingFlow then hands the buy to
 * the dispatcher. Purchased items, whether from the flow or from queryPurchases, are acknowledged.
 * Pending tokens persist in SharedPreferences so that their later completion can be reported
 * through PendingPurchaseFinishCallback.
 */
package com.drarania.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.drarania.purchase.listener.ConsumePurchaseListener;
import com.drarania.purchase.listener.ProductDetailsListener;
import com.drarania.purchase.listener.PurchaseDetailsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Google Play 结算的入口。init 之后才能调用其它方法；结果都在主线程回调。
 */
public final class PurchaseManager {
    private static final String TAG = "PurchaseManager";
    private static final String PREFS_NAME = "drarania_purchase";
    private static final String KEY_PENDING_TOKENS = "pending_purchase_tokens"; // 处于 PENDING 的购买

    /**
     * Set by init and read by buy, prefs, sendEvent and handleOwnedPurchase.
     */
    private static InitParameter sInitParameter;
    private static BillingClient sBillingClient;
    private static final PurchaseDispatcher sDispatcher = new PurchaseDispatcher();
    /**
     * Keyed by product id and filled only by successful queries, never evicted, so buy reuses
     * details from any earlier query or earlier buy.
     */
    private static final Map<String, ProductDetails> sProductDetailsMap = new HashMap<>(); // 查询过的产品详情
    /**
     * Null until setLearningsId is called; sendEvent puts whatever value it holds, null included.
     */
    private static String sLearningsId;

    private PurchaseManager() {
    }

    public static void init(final InitParameter initParameter) {
        sInitParameter = initParameter;
        PurchaseLogUtil.setShowLog(initParameter.isShowLog());
        // enablePendingPurchases lets the flow return PENDING purchases, which PurchaseDispatcher
        // records by token.
        sBillingClient = BillingClient.newBuilder(initParameter.getActivity().getApplicationContext())
                .setListener(sDispatcher)
                .enablePendingPurchases()
                .build();
        // The connection is asynchronous and init returns before the result; callers should wait
        // for ConnectedCallback.onSuccess before querying or buying.
        sBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                PurchaseLogUtil.log(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    initParameter.getConnectedCallback().onSuccess();
                } else {
                    initParameter.getConnectedCallback().onFail(toError(billingResult));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; ConnectedCallback is not told about a lost connection.
                PurchaseLogUtil.log(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * 空的产品列表直接成功返回空列表，不去查询
     */
    public static void queryProductDetails(String productType, List<String> productIds, final ProductDetailsListener listener) {
        if (productIds.isEmpty()) {
            listener.onSuccess(new ArrayList<>());
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build());
        }
        // On OK, each detail is cached by its product id before the listener runs, so a buy made
        // right after the query finds it in the cache. Ids that Play does not know are simply
        // absent from the list.
        sBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (ProductDetails details : productDetailsList) {
                            sProductDetailsMap.put(details.getProductId(), details);
                        }
                        listener.onSuccess(productDetailsList);
                    } else {
                        listener.onFail(toError(billingResult));
                    }
                });
    }

    /**
     * Consumes a purchase so that an in-app product can be bought again; on OK the listener gets
     * the token back.
     */
    public static void consumeAsync(String purchaseToken, final ConsumePurchaseListener listener) {
        sBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                (billingResult, token) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        listener.onSuccess(token);
                    } else {
                        listener.onFail(toError(billingResult));
                    }
                });
    }

    /**
     * 产品详情未查询过时先查询（subs 列表里的按订阅查，其余按内购查），查不到则失败
     */
    public static void buy(final PurchaseDispatcher.BuyParams params) {
        // A cache hit skips the query entirely.
        ProductDetails details = sProductDetailsMap.get(params.mProductId);
        if (details != null) {
            launchBillingFlow(params, details);
            return;
        }
        // Example: with a subs list of [vip_month], buying vip_month queries SUBS and buying
        // coin_100 queries INAPP.
        String productType = sInitParameter.getSubsProductList().contains(params.mProductId)
                ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        queryProductDetails(productType, Collections.singletonList(params.mProductId), new ProductDetailsListener() {
            @Override
            public void onSuccess(List<ProductDetails> list) {
                // An empty list means the id is unknown. It is failed through the dispatcher as
                // ITEM_UNAVAILABLE, so the fail event and onFail still happen.
                if (list.isEmpty()) {
                    sDispatcher.fail(params, new PurchaseError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "product not found: " + params.mProductId));
                } else {
                    launchBillingFlow(params, list.get(0));
                }
            }

            @Override
            public void onFail(PurchaseError error) {
                sDispatcher.fail(params, error);
            }
        });
    }

    private static void launchBillingFlow(PurchaseDispatcher.BuyParams params, ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        // Subscriptions take the offer token of the first offer in the returned details.
        if (BillingClient.ProductType.SUBS.equals(details.getProductType())) {
            productParams.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams.build()));
        // A non-empty old token turns the flow into a replacement of that subscription.
        if (!TextUtils.isEmpty(params.mOldProductPurchaseToken)) {
            flowParams.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(params.mOldProductPurchaseToken)
                    .build());
        }
        // start must come before launchBillingFlow, because onPurchasesUpdated looks up the
        // tracked buy as soon as the flow ends.
        sDispatcher.start(params);
        BillingResult billingResult = sBillingClient.launchBillingFlow(params.mActivity, flowParams.build());
        // A launch error, such as ITEM_ALREADY_OWNED, fails the buy at once; on OK the result
        // arrives later through onPurchasesUpdated.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            sDispatcher.fail(params, toError(billingResult));
        }
    }

    /**
     * 查询已拥有的购买；listener 可为 null（恢复购买），已完成支付的购买都会被确认
     */
    public static void queryPurchases(String productType, final PurchaseDetailsListener listener) {
        // Every returned purchase passes through handleOwnedPurchase before the listener runs, so
        // pending purchases that have completed are reported with the note queryPurchases.
        sBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : purchases) {
                            handleOwnedPurchase(purchase, "queryPurchases");
                        }
                        if (listener != null) {
                            listener.onSuccess(purchases);
                        }
                    } else if (listener != null) {
                        listener.onFail(toError(billingResult));
                    }
                });
    }

    /**
     * Stored for sendEvent; set it before any purchase so that events carry it.
     */
    public static void setLearningsId(String learningsId) {
        sLearningsId = learningsId;
    }

    /**
     * 已完成支付的购买：确认它；若之前是 PENDING，通知 PendingPurchaseFinishCallback
     */
    static void handleOwnedPurchase(Purchase purchase, String note) {
        // Pending and unspecified purchases are ignored here; their tokens are recorded by
        // PurchaseDispatcher instead.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        acknowledge(purchase);
        // removePendingToken returns true only once per stored token, so the callback fires once
        // even when a later query sees the same purchase again.
        if (removePendingToken(purchase.getPurchaseToken())) {
            sInitParameter.getPendingPurchaseFinishCallback().onPendingPurchaseFinished(purchase, note);
        }
    }

    static void acknowledge(final Purchase purchase) {
        // An already acknowledged purchase makes no request. The result is only logged, so an
        // acknowledge that failed is tried again only when the purchase is handled again.
        if (purchase.isAcknowledged()) {
            return;
        }
        sBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                billingResult -> PurchaseLogUtil.log(TAG, "acknowledgePurchase " + purchase.getPurchaseToken()
                        + ": " + billingResult.getResponseCode()));
    }

    // PENDING 的购买可能在应用重启后才完成，所以 token 存在 SharedPreferences 里
    static void addPendingToken(String purchaseToken) {
        // The set from getStringSet is copied before editing because SharedPreferences does not
        // allow changing the returned instance; adding a token that is already stored changes
        // nothing.
        Set<String> tokens = new HashSet<>(prefs().getStringSet(KEY_PENDING_TOKENS, new HashSet<>()));
        tokens.add(purchaseToken);
        prefs().edit().putStringSet(KEY_PENDING_TOKENS, tokens).apply();
    }

    private static boolean removePendingToken(String purchaseToken) {
        Set<String> tokens = new HashSet<>(prefs().getStringSet(KEY_PENDING_TOKENS, new HashSet<>()));
        // An unknown token returns false without writing, which is how handleOwnedPurchase tells
        // an ordinary purchase apart from a completed pending one.
        if (!tokens.remove(purchaseToken)) {
            return false;
        }
        prefs().edit().putStringSet(KEY_PENDING_TOKENS, tokens).apply();
        return true;
    }

    private static SharedPreferences prefs() {
        // Looked up on every call through the stored Activity, so it needs init to have run first.
        return sInitParameter.getActivity().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 打点事件带上 productionId 和 learningsId，交给 init 传入的 IEventListener
     */
    static void sendEvent(String eventName, Bundle eventParams) {
        // The caller's Bundle is changed in place; these two keys overwrite any values the caller
        // set under the same names.
        eventParams.putString("production_id", sInitParameter.getProductionId());
        eventParams.putString("learnings_id", sLearningsId);
        sInitParameter.getEventListener().sendEvent(eventName, eventParams);
    }

    static PurchaseError toError(BillingResult billingResult) {
        // Play's response code is kept unchanged, so PurchaseError codes compare directly against
        // BillingResponseCode constants.
        return new PurchaseError(billingResult.getResponseCode(), billingResult.getDebugMessage());
    }
}
