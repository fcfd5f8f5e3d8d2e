/*
 * Stand-in for Google Play Billing's BillingResult (com.android.billingclient:billing):
 * the code and message of an answer.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int mResponseCode;
    private final String mDebugMessage;

    /**
     * The constructor is package-private and there is no newBuilder here, so only classes in this
     * package can make a result, while Play Billing's BillingResult offers a public builder.
     */
    BillingResult(int responseCode, String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }
}
