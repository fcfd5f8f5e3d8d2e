/*
 * Result of PurchaseManager.queryPurchases, delivered after each listed purchase has been passed
 * to handleOwnedPurchase.
 */
package com.drarania.purchase.listener;

import com.android.billingclient.api.Purchase;
import com.drarania.purchase.PurchaseError;

import java.util.List;

public interface PurchaseDetailsListener {
    void onSuccess(List<Purchase> list);

    void onFail(PurchaseError error);
}
