/*
 * Pairs a billing response code with a message. PurchaseManager.toError builds one from any
 * BillingResult, and the library creates its own ERROR and ITEM_UNAVAILABLE cases.
 */
package com.drarania.purchase;

/**
 * 购买库的错误，code 为 BillingClient.BillingResponseCode
 */
public class PurchaseError {
    private final int code;
    private final String msg;

    public PurchaseError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "PurchaseError{code=" + code + ", msg='" + msg + "'}";
    }
}
