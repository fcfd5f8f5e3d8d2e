/*
 * Notified when a purchase whose token was stored as pending turns up purchased; note is the
 * caller's label, such as "queryPurchases" or "onPurchasesUpdated".
 */
package com.drarania.purchase;

import com.android.billingclient.api.Purchase;

/**
 * 之前处于 PENDING 的购买完成支付，note 说明是在哪里发现的
 */
public interface PendingPurchaseFinishCallback {
    void onPendingPurchaseFinished(Purchase purchase, String note);
}
