/*
 * Immutable set of settings for PurchaseManager.init, filled through the nested Builder and copied
 * into final fields when build is called. The Activity is fixed by the Builder's constructor;
 * every other value is optional to set and stays null, or false for showLog, if skipped.
 * PurchaseManager keeps the built object for the rest of the process and reads from it on each use
 * rather than copying the values out.
 */
package com.drarania.purchase;

import android.app.Activity;

import com.drarania.purchase.event.IEventListener;

import java.util.List;

/**
 * PurchaseManager.init 的参数
 */
public class InitParameter {
    /**
     * PurchaseManager uses only its application Context, both for the BillingClient and for
     * SharedPreferences.
     */
    private final Activity activity;
    /**
     * Added as production_id to every purchase event by PurchaseManager.sendEvent.
     */
    private final String productionId;
    /**
     * Handed to PurchaseLogUtil.setShowLog by init.
     */
    private final boolean showLog;
    private final List<String> inAppProductList;
    /**
     * buy calls contains on this list to treat an id as a subscription, so it must be non-null
     * before buying a product whose details are not cached yet.
     */
    private final List<String> subsProductList;
    /**
     * Called by handleOwnedPurchase with no null check, whenever a stored pending token turns up
     * as purchased.
     */
    private final PendingPurchaseFinishCallback pendingPurchaseFinishCallback;
    /**
     * init calls it from onBillingSetupFinished with no null check, so it must be set.
     */
    private final ConnectedCallback connectedCallback;
    /**
     * PurchaseManager.sendEvent calls it for every purchase event with no null check, so it must
     * be set before any buy.
     */
    private final IEventListener eventListener;

    private InitParameter(Builder builder) {
        activity = builder.activity;
        productionId = builder.productionId;
        showLog = builder.showLog;
        inAppProductList = builder.inAppProductList;
        subsProductList = builder.subsProductList;
        pendingPurchaseFinishCallback = builder.pendingPurchaseFinishCallback;
        connectedCallback = builder.connectedCallback;
        eventListener = builder.eventListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getProductionId() {
        return productionId;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public List<String> getInAppProductList() {
        return inAppProductList;
    }

    public List<String> getSubsProductList() {
        return subsProductList;
    }

    public PendingPurchaseFinishCallback getPendingPurchaseFinishCallback() {
        return pendingPurchaseFinishCallback;
    }

    public ConnectedCallback getConnectedCallback() {
        return connectedCallback;
    }

    public IEventListener getEventListener() {
        return eventListener;
    }

    public static class Builder {
        private final Activity activity;
        private String productionId;
        private boolean showLog;
        private List<String> inAppProductList;
        private List<String> subsProductList;
        private PendingPurchaseFinishCallback pendingPurchaseFinishCallback;
        private ConnectedCallback connectedCallback;
        private IEventListener eventListener;

        /**
         * The Activity can only be given here and cannot be changed later; every setter below
         * returns this for chaining.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setInAppProductList(List<String> inAppProductList) {
            this.inAppProductList = inAppProductList;
            return this;
        }

        public Builder setSubsProductList(List<String> subsProductList) {
            this.subsProductList = subsProductList;
            return this;
        }

        public Builder setPendingPurchaseFinishCallback(PendingPurchaseFinishCallback callback) {
            this.pendingPurchaseFinishCallback = callback;
            return this;
        }

        public Builder setConnectedCallback(ConnectedCallback callback) {
            this.connectedCallback = callback;
            return this;
        }

        public Builder setEventListener(IEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        /**
         * Each call makes a new InitParameter from the Builder's current values, so later setter
         * calls do not alter objects already built; the lists are kept by reference, not copied.
         */
        public InitParameter build() {
            return new InitParameter(this);
        }
    }
}
