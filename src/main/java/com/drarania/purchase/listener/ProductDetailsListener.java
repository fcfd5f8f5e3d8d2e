/*
 * Result of PurchaseManager.queryProductDetails; onSuccess may receive an empty list, either when
 * no ids were asked for or when none were found.
 */
package com.drarania.purchase.listener;

import com.android.billingclient.api.ProductDetails;
import com.drarania.purchase.PurchaseError;

import java.util.List;

public interface ProductDetailsListener {
    void onSuccess(List<ProductDetails> list);

    void onFail(PurchaseError error);
}
