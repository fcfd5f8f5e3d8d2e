/*
 * Told whether the billing connection that PurchaseManager.init opens came up.
 */
package com.drarania.purchase;

/**
 * 连接 Google Play 结算服务的结果
 */
public interface ConnectedCallback {
    void onSuccess();

    void onFail(PurchaseError error);
}
