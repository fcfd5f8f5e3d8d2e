/*
 * Holds at most one buy in flight and turns each onPurchasesUpdated call into a BuyCallback call
 * plus a purchase event. PurchaseManager.launchBillingFlow calls start before opening the flow.
 * The purchase whose products contain the tracked id clears the slot and is dispatched by its
 * state. A non-OK result, or one with a null list, fails the tracked buy instead.
 */
package com.drarania.purchase;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * 把结算流程的结果（onPurchasesUpdated）分发给发起这次购买的 BuyCallback，
 * 其余购买（如之前 PENDING 的购买完成）交给 PurchaseManager 处理
 */
public class PurchaseDispatcher implements PurchasesUpdatedListener {
    private static final String TAG = "PurchaseDispatcher";

    static final String EVENT_PURCHASE_SUCCESS = "purchase_success";
    static final String EVENT_PURCHASE_PENDING = "purchase_pending";
    static final String EVENT_PURCHASE_FAIL = "purchase_fail";

    private BuyParams mBuyParams; // 结算流程已打开、等待结果的购买

    /**
     * One slot only: starting a second buy before the first one's result overwrites it, and the
     * first buy's callback is then never called from here.
     */
    void start(BuyParams params) {
        mBuyParams = params;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        PurchaseLogUtil.log(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + purchases);
        // Read into a local so fail and dispatch receive the buy that was active when the update
        // arrived, even after the field is cleared.
        BuyParams params = mBuyParams;
        // For example, USER_CANCELED yields onFail carrying that code; with no buy tracked, the
        // error is dropped without an event.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            if (params != null) {
                fail(params, PurchaseManager.toError(billingResult));
            }
            return;
        }
        for (Purchase purchase : purchases) {
            // A purchase matches when its product list contains the tracked id; the slot is
            // cleared before dispatching, so a later update for the same id counts as an owned
            // purchase.
            if (params != null && purchase.getProducts().contains(params.mProductId)) {
                mBuyParams = null;
                dispatch(params, purchase);
            } else {
                // Purchases not started here are acknowledged if they are purchased, and they fire
                // the pending callback if their token was stored.
                PurchaseManager.handleOwnedPurchase(purchase, "onPurchasesUpdated");
            }
        }
    }

    private void dispatch(BuyParams params, Purchase purchase) {
        // PURCHASED is acknowledged before onSuccess. PENDING stores the token so that
        // handleOwnedPurchase can report it once payment completes. Any other state fails with
        // ERROR.
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                PurchaseManager.acknowledge(purchase);
                sendEvent(EVENT_PURCHASE_SUCCESS, params, BillingClient.BillingResponseCode.OK);
                params.mBuyCallback.onSuccess(purchase);
                break;
            case Purchase.PurchaseState.PENDING:
                PurchaseManager.addPendingToken(purchase.getPurchaseToken());
                sendEvent(EVENT_PURCHASE_PENDING, params, BillingClient.BillingResponseCode.OK);
                params.mBuyCallback.onPending(purchase);
                break;
            default:
                fail(params, new PurchaseError(BillingClient.BillingResponseCode.ERROR, "unspecified purchase state"));
                break;
        }
    }

    /**
     * PurchaseManager also calls this when the product lookup or the launch fails; the slot is
     * cleared only if it still holds this same params, so failing an older buy cannot drop a newer
     * one.
     */
    void fail(BuyParams params, PurchaseError error) {
        if (mBuyParams == params) {
            mBuyParams = null;
        }
        sendEvent(EVENT_PURCHASE_FAIL, params, error.getCode());
        params.mBuyCallback.onFail(error);
    }

    // extraData 随购买事件一起上报
    private void sendEvent(String eventName, BuyParams params, int code) {
        // A copy, so the keys added below leave the caller's Bundle untouched; product_id and code
        // overwrite any extraData entries that have the same names.
        Bundle bundle = params.mExtraData == null ? new Bundle() : new Bundle(params.mExtraData);
        bundle.putString("product_id", params.mProductId);
        bundle.putInt("code", code);
        PurchaseManager.sendEvent(eventName, bundle);
    }

    /**
     * 一次购买的参数
     */
    public static class BuyParams {
        final Activity mActivity;
        /**
         * Matched against Purchase.getProducts in onPurchasesUpdated, and used as the key into
         * PurchaseManager's details cache.
         */
        final String mProductId;
        /**
         * Called with no null check on every outcome, so it must be set before buy.
         */
        BuyCallback mBuyCallback;
        Bundle mExtraData;
        String mOldProductPurchaseToken; // 被替换的订阅的 purchaseToken

        public BuyParams(Activity activity, String productId) {
            mActivity = activity;
            mProductId = productId;
        }

        public BuyParams setBuyCallback(BuyCallback buyCallback) {
            mBuyCallback = buyCallback;
            return this;
        }

        public BuyParams setExtraData(Bundle extraData) {
            mExtraData = extraData;
            return this;
        }

        /**
         * When non-empty, launchBillingFlow adds SubscriptionUpdateParams carrying this token.
         */
        public BuyParams setOldProductPurchaseToken(String oldProductPurchaseToken) {
            mOldProductPurchaseToken = oldProductPurchaseToken;
            return this;
        }
    }
}
