/*
 * Exposes static entry points that Unity scripts call to drive a billing manager, and reports
 * results back to named Unity objects through UnitySendMessage. init must run first, because it
 * stores the product id lists and the main message handler name that later callbacks use. Once the
 * manager connects, in-app product details are queried, then subscription details, and each result
 * is cached under its own lock. A failed query is retried with a growing delay on the main looper.
 * Most entry points hop onto the UI thread, but the two detail getters read the caches
 * synchronously and return JSON strings.
 */
package com.drarania.unity.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.drarania.purchase.BuyCallback;
import com.drarania.purchase.ConnectedCallback;
import com.drarania.purchase.InitParameter;
import com.drarania.purchase.PendingPurchaseFinishCallback;
import com.drarania.purchase.PurchaseDispatcher;
import com.drarania.purchase.PurchaseError;
import com.drarania.purchase.PurchaseLogUtil;
import com.drarania.purchase.PurchaseManager;
import com.drarania.purchase.event.IEventListener;
import com.drarania.purchase.listener.ConsumePurchaseListener;
import com.drarania.purchase.listener.ProductDetailsListener;
import com.drarania.purchase.listener.PurchaseDetailsListener;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state, so one set of caches, ids and handler name is shared by every caller in
 * the process.
 */
public class PurchaseBridge {

    private static final String TAG = "PurchaseBridge";

    private static List<ProductDetails> sInAppProductDetailsList; // 内购产品列表
    private static List<ProductDetails> sSubProductDetailsList; // 订阅产品列表

    /**
     * Name of the Unity object that receives init, detail-update, query and event messages; it
     * stays null until init's runnable runs.
     */
    private static String sMainMessageHandler; // 主消息接收对象
    private static final Handler sReLoadHandler = new Handler(Looper.getMainLooper()); // 延迟重试时使用的主线程handler
    /**
     * Raised before each retry and not reset by a later success, so delays keep growing over the
     * whole session.
     */
    private static int sRetryAttempt = 0; // 第一次是0

    // 查询到内购或订阅产品详情时，对内购或订阅产品信息进行同步列表操作保护，不要同时去修改列表，导致列表丢失
    private static final Object sInAppSkuLock = new Object();
    private static final Object sSubSkuLock = new Object();
    /**
     * Set by init and read by every detail query; they are views backed by the arrays Unity passed
     * in.
     */
    private static List<String> sInAppProductIdList;
    private static List<String> sSubProductIdList;

    /**
     * Chains two queries: the SUBS query is started only from the INAPP success listener, so
     * OnSkuDetailsUpdate means both caches were just refreshed. A failure at either stage
     * schedules a full restart from the INAPP query.
     */
    private static void QueryProductDetails() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PurchaseLogUtil.log(TAG, "QueryProductDetails INAPP");
                // Query product details
                PurchaseManager.queryProductDetails(BillingClient.ProductType.INAPP, sInAppProductIdList,
                        new ProductDetailsListener() {
                            @Override
                            public void onSuccess(List<ProductDetails> list) {
                                PurchaseLogUtil.log(TAG, "QueryProductDetails INAPP onSuccess：" + list);
                                synchronized (sInAppSkuLock) {
                                    // The list is swapped whole under the lock, so
                                    // queryInAppSkuDetails sees either the old list or the new
                                    // one.
                                    sInAppProductDetailsList = list;
                                }
                                PurchaseLogUtil.log(TAG, "QueryProductDetails SUBS");
                                PurchaseManager.queryProductDetails(BillingClient.ProductType.SUBS, sSubProductIdList,
                                        new ProductDetailsListener() {
                                            @Override
                                            public void onSuccess(List<ProductDetails> list) {
                                                PurchaseLogUtil.log(TAG, "QueryProductDetails SUBS onSuccess：" + list);
                                                synchronized (sSubSkuLock) {
                                                    sSubProductDetailsList = list;
                                                }
                                                // Carries an empty payload; Unity is expected to
                                                // pull the data through queryInAppSkuDetails and
                                                // querySubSkuDetails.
                                                UnityPlayer.UnitySendMessage(sMainMessageHandler, "OnSkuDetailsUpdate", "");
                                            }

                                            @Override
                                            public void onFail(PurchaseError error) {
                                                PurchaseLogUtil.log(TAG, "QueryProductDetails SUBS onFail：" + error);
                                                reQueryProductDetails();
                                            }
                                        });
                            }

                            @Override
                            public void onFail(PurchaseError error) {
                                PurchaseLogUtil.log(TAG, "QueryProductDetails INAPP onFail：" + error);
                                reQueryProductDetails();
                            }
                        });
            }
        });
    }

    /**
     * Consume results are only logged; no message is sent to Unity on success or on failure.
     */
    public static void consumePurchase(final String purchaseToken) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                PurchaseLogUtil.log(TAG, "startConsumePurchase: " + purchaseToken);

                PurchaseManager.consumeAsync(purchaseToken, new ConsumePurchaseListener() {
                    @Override
                    public void onSuccess(String token) {
                        PurchaseLogUtil.log(TAG, "consumePurchaseSucceed: " + token);
                    }

                    @Override
                    public void onFail(PurchaseError purchaseError) {
                        PurchaseLogUtil.log(TAG, "consumePurchaseFailed: " + purchaseError);
                    }
                });
            }
        });
    }

    /**
     * Builds one product as a JSON string with shared fields plus price fields chosen by product
     * type. Any exception is printed, and the fields put so far are still returned. For example,
     * if an INAPP product has no one-time offer details, only id, type, title and description are
     * present.
     */
    static String getProductDetailsJson(ProductDetails detail) {
        JSONObject object = new JSONObject();
        try {
            object.put("productId", detail.getProductId());
            object.put("type", detail.getProductType());
            object.put("title", detail.getTitle());
            object.put("description", detail.getDescription());

            // Types other than INAPP and SUBS match neither case, so they get no price fields.
            switch (detail.getProductType()) {
                case BillingClient.ProductType.INAPP:
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = detail.getOneTimePurchaseOfferDetails();
                    object.put("price", oneTimePurchaseOfferDetails.getFormattedPrice());
                    // Micros are the price times 1,000,000, so a price of 9.99 arrives as 9990000.
                    object.put("price_amount_micros", oneTimePurchaseOfferDetails.getPriceAmountMicros()); // 10000000
                    object.put("price_currency_code", oneTimePurchaseOfferDetails.getPriceCurrencyCode());  // USD
                    break;
                case BillingClient.ProductType.SUBS:
                    // 只取第一个订阅优惠的第一个价格阶段
                    ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = detail.getSubscriptionOfferDetails().get(0);
                    ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                    // Both lookups take index 0, so an empty offer or phase list throws and the
                    // catch below leaves the subscription price fields out.
                    ProductDetails.PricingPhase pricingPhase = pricingPhases.getPricingPhaseList().get(0);
                    object.put("price", pricingPhase.getFormattedPrice());
                    object.put("price_amount_micros", pricingPhase.getPriceAmountMicros()); // 30000000
                    object.put("price_currency_code", pricingPhase.getPriceCurrencyCode());  // USD
                    object.put("subscriptionPeriod", pricingPhase.getBillingPeriod());  // P1M
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Turns purchases into a JSON array of their original JSON objects, each with a signature
     * field added. If one purchase fails to parse, the loop stops and the purchases added before
     * it are still returned.
     */
    static String getPurchaseJson(List<Purchase> purchases) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (Purchase purchase : purchases) {
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                // Added to the parsed copy, so a field named signature in the original JSON would
                // be overwritten.
                jsonObject.put("signature", purchase.getSignature());
                jsonArray.put(jsonObject);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Every parameter is captured and applied only inside the UI-thread runnable, so the lists and
     * handler name are not set yet when this method returns.
     */
    public static void init(final boolean showLog, final String productionId, final String messageHandler,
                            final String[] inAppSkuArray, final String[] subSkuArray) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                sInAppProductIdList = Arrays.asList(inAppSkuArray);
                sSubProductIdList = Arrays.asList(subSkuArray);
                sMainMessageHandler = messageHandler;

                // The same id lists are given to the manager and kept here for
                // QueryProductDetails, so both use identical product ids.
                PurchaseManager.init(new InitParameter.Builder(UnityPlayer.currentActivity)
                        .setProductionId(productionId)
                        .setShowLog(showLog)
                        .setInAppProductList(sInAppProductIdList) // 设置内购产品id
                        .setSubsProductList(sSubProductIdList) // 设置订阅产品id
                        .setPendingPurchaseFinishCallback(new PendingPurchaseFinishCallback() {
                            @Override
                            public void onPendingPurchaseFinished(Purchase purchase, String note) {
                                // Sends the raw original JSON without the signature, unlike the
                                // array built by getPurchaseJson.
                                UnityPlayer.UnitySendMessage(sMainMessageHandler
                                        , "OnPendingPurchaseFinished"
                                        , purchase.getOriginalJson());
                            }
                        })
                        .setConnectedCallback(new ConnectedCallback() {
                            @Override
                            public void onSuccess() {
                                PurchaseLogUtil.log(TAG, "init onSuccess");
                                // The detail caches are filled only by the query listeners, so the
                                // getters can still return null after OnInitSucceed;
                                // OnSkuDetailsUpdate marks when both caches are ready.
                                QueryProductDetails();
                                UnityPlayer.UnitySendMessage(sMainMessageHandler, "OnInitSucceed", "");
                            }

                            @Override
                            public void onFail(PurchaseError error) {
                                PurchaseLogUtil.log(TAG, "init onFailed: " + error.getMsg());
                                // Only the numeric error code is sent; the message text is just
                                // logged.
                                UnityPlayer.UnitySendMessage(sMainMessageHandler, "OnInitFailed", String.valueOf(error.getCode()));
                            }
                        })
                        .setEventListener(new IEventListener() {
                            @Override
                            public void sendEvent(String eventName, Bundle eventParams) {
                                // Manager events go to the main handler's SendEvent method through
                                // sendUnityEvent.
                                sendUnityEvent(eventName, eventParams);
                            }
                        })
                        .build());
            }
        });
    }

    /**
     * When oldSkuId is empty, it buys at once. Otherwise it first looks through the owned
     * subscriptions for a purchase that contains oldSkuId and attaches its token before buying.
     * Results go to the messageHandler given to this call, not to the main handler.
     */
    public static void purchase(final String oldSkuId, final String skuId, final String extraDataJson,
                                final String messageHandler) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final PurchaseDispatcher.BuyParams params = new PurchaseDispatcher.BuyParams(UnityPlayer.currentActivity, skuId)
                        .setBuyCallback(new BuyCallback() {
                            @Override
                            public void onSuccess(Purchase purchase) {
                                PurchaseLogUtil.log(TAG, "buy onSuccess: " + purchase.toString());
                                UnityPlayer.UnitySendMessage(messageHandler, "OnSuccess", purchase.getOriginalJson());
                            }

                            @Override
                            public void onFail(PurchaseError error) {
                                PurchaseLogUtil.log(TAG, "buy onFail: " + error);
                                UnityPlayer.UnitySendMessage(messageHandler, "OnFail", String.valueOf(error.getCode()));
                            }

                            @Override
                            public void onPending(Purchase purchase) {
                                PurchaseLogUtil.log(TAG, "buy onPending: " + purchase.toString());
                                UnityPlayer.UnitySendMessage(messageHandler, "OnPending", purchase.getOriginalJson());
                            }
                        });
                // A parse failure is only printed and leaves extraDataObj null. Extra data is
                // attached only when the conversion returns a non-null bundle.
                if (!TextUtils.isEmpty(extraDataJson)) {
                    JSONObject extraDataObj = null;
                    try {
                        extraDataObj = new JSONObject(extraDataJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bundle extraData = Utils.transformJsonToBundle(extraDataObj);
                    if (extraData != null) {
                        params.setExtraData(extraData);
                    }
                }

                // An empty string and a null both count as having no old product.
                if (TextUtils.isEmpty(oldSkuId)) {
                    PurchaseLogUtil.log(TAG, "buy start with no oldSkuId");
                    PurchaseManager.buy(params);
                } else {
                    PurchaseManager.queryPurchases(BillingClient.ProductType.SUBS, new PurchaseDetailsListener() {
                        @Override
                        public void onSuccess(List<Purchase> list) {
                            for (Purchase purchase : list) {
                                // The first matching purchase wins because of the break. If
                                // nothing matches, buy still runs with no old token set.
                                if (purchase.getProducts().contains(oldSkuId)) {
                                    PurchaseLogUtil.log(TAG, "buy start query old purchase success，oldProductId：" + oldSkuId
                                            + " oldPurchaseToken: " + purchase.getPurchaseToken());
                                    params.setOldProductPurchaseToken(purchase.getPurchaseToken());
                                    break;
                                }
                            }
                            // Runs from the query listener, so the buy starts only after the owned
                            // subscriptions have been checked.
                            PurchaseManager.buy(params);
                        }

                        @Override
                        public void onFail(PurchaseError error) {
                            PurchaseLogUtil.log(TAG, "buy start query old purchase fail");
                            // A failed lookup does not cancel the purchase; it still starts with
                            // no old token.
                            PurchaseManager.buy(params);
                        }
                    });
                }
            }
        });
    }

    public static void purchase(final String skuId, final String extraDataJson, final String messageHandler) {
        // Passes an empty oldSkuId so the overload above goes straight to buy.
        purchase("", skuId, extraDataJson, messageHandler);
    }

    /**
     * Returns null while the cache is unset, which is before the first successful INAPP query. It
     * returns an empty array when that query returned no products, so callers can tell not-loaded
     * apart from none.
     */
    public static String[] queryInAppSkuDetails() {
        // Holding the lock across the whole loop keeps the size check and each get on the same
        // list even if a new query finishes meanwhile.
        synchronized (sInAppSkuLock) {
            if (sInAppProductDetailsList == null) {
                return null;
            }
            String[] strings = new String[sInAppProductDetailsList.size()];
            for (int i = 0; i < sInAppProductDetailsList.size(); i++) {
                strings[i] = getProductDetailsJson(sInAppProductDetailsList.get(i));
            }
            return strings;
        }
    }

    /**
     * Results go to the main handler under method names chosen by productType.
     */
    public static void queryPurchase(final String productType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PurchaseManager.queryPurchases(productType, new PurchaseDetailsListener() {
                    @Override
                    public void onSuccess(List<Purchase> purchases) {

                        // Only the BillingClient constants for INAPP and SUBS match, so any other
                        // productType gets no message on success or on failure.
                        switch (productType) {
                            case BillingClient.ProductType.INAPP:
                                UnityPlayer.UnitySendMessage(sMainMessageHandler, "OnQueryPurchaseInApp",
                                        getPurchaseJson(purchases));
                                break;
                            case BillingClient.ProductType.SUBS:
                                UnityPlayer.UnitySendMessage(sMainMessageHandler, "OnQueryPurchaseSubs",
                                        getPurchaseJson(purchases));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(PurchaseError error) {
                        switch (productType) {
                            case BillingClient.ProductType.INAPP:
                                UnityPlayer.UnitySendMessage(sMainMessageHandler,
                                        "OnQueryPurchaseInAppFailed", String.valueOf(error.getCode()));
                                break;
                            case BillingClient.ProductType.SUBS:
                                UnityPlayer.UnitySendMessage(sMainMessageHandler,
                                        "OnQueryPurchaseSubsFailed", String.valueOf(error.getCode()));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirrors queryInAppSkuDetails for the subscription cache and its lock: null before the first
     * success, and an empty array for an empty result.
     */
    public static String[] querySubSkuDetails() {
        synchronized (sSubSkuLock) {
            if (sSubProductDetailsList == null) {
                return null;
            }
            String[] strings = new String[sSubProductDetailsList.size()];
            for (int i = 0; i < sSubProductDetailsList.size(); i++) {
                strings[i] = getProductDetailsJson(sSubProductDetailsList.get(i));
            }
            return strings;
        }
    }

    /**
     * Retries the full detail chain with a delay that doubles on each attempt and is capped once
     * the exponent reaches 8.
     */
    private static void reQueryProductDetails() {
        sRetryAttempt++;
        // Worked values: the first retry raises the counter to 1 and waits 2^1 = 2 s, then 4 s and
        // 8 s. From the eighth retry on, the wait stays at 2^8 = 256 s.
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(8, sRetryAttempt)));
        // Posted to the main-looper handler, so QueryProductDetails runs on the main thread after
        // the delay, whichever thread reported the failure.
        sReLoadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QueryProductDetails();
            }
        }, delay);
    }

    public static void restore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both queries start with a null listener, so this method sends nothing to Unity
                // itself. SUBS is requested before INAPP.
                PurchaseManager.queryPurchases(BillingClient.ProductType.SUBS, null);
                PurchaseManager.queryPurchases(BillingClient.ProductType.INAPP, null);
            }
        });
    }

    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread and queues it
     * otherwise. UnityPlayer.currentActivity must be set when this is called.
     */
    private static void runOnUiThread(Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    /**
     * Flattens the bundle into a JSON object and sends it to the main handler's SendEvent method.
     */
    public static void sendUnityEvent(String eventName, Bundle eventParams) {
        JSONObject json = new JSONObject();
        // Read outside the try, so a null bundle throws to the caller instead of being caught
        // below.
        Set<String> set = eventParams.keySet();

        try {
            for (String key : set) {
                json.put(key, eventParams.get(key));
            }
            // Put after the bundle entries, so it replaces any bundle entry that has the same key.
            json.put("eventNameKey", eventName);
            PurchaseLogUtil.log(TAG, "send event:" + eventName);
            UnityPlayer.UnitySendMessage(sMainMessageHandler, "SendEvent", json.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is handed to the manager on the UI thread, so it takes effect only after this call
     * has returned.
     */
    public static void setLearningsId(String learningsId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PurchaseManager.setLearningsId(learningsId);
            }
        });
    }
}
