/*
 * Result of PurchaseManager.consumeAsync: the consumed token on OK, otherwise the error.
 */
package com.drarania.purchase.listener;

import com.drarania.purchase.PurchaseError;

public interface ConsumePurchaseListener {
    void onSuccess(String purchaseToken);

    void onFail(PurchaseError error);
}
