/*
 * Receives the outcome of one buy call: success, failure, or a payment that is still pending.
 */
package com.drarania.purchase;

import com.android.billingclient.api.Purchase;

/**
 * 一次购买的结果
 */
public interface BuyCallback {
    void onSuccess(Purchase purchase);

    void onFail(PurchaseError error);

    void onPending(Purchase purchase);
}
