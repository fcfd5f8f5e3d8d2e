/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseParams (com.android.billingclient:billing):
 * the token of the purchase to acknowledge.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private final String mPurchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String mPurchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // Nothing is checked here, while Play Billing's build throws when no purchase token
            // was set.
            return new AcknowledgePurchaseParams(mPurchaseToken);
        }
    }
}
