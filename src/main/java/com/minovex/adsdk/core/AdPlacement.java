/*
 * Base of the typed placements. Each subclass picks its strategy from the factory in its
 * constructor, and these methods forward to it, doing nothing or returning null when the factory
 * gave none.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.IADListener;

/**
 * A placement and the strategy that loads and shows its units. A type with no strategy has no ads.
 */
abstract class AdPlacement {

    protected final AdStrategy strategy;

    AdPlacement(AdStrategy strategy) {
        this.strategy = strategy;
    }

    public void load() {
        if (strategy != null) {
            strategy.load();
        }
    }

    public void setAdListener(IADListener listener) {
        if (strategy != null) {
            strategy.setListener(listener);
        }
    }

    /**
     * The ready ad, with the check tracked.
     */
    public AdInfo getReadyAd() {
        return strategy == null ? null : strategy.getAvailableAd(true);
    }

    public AdInfo getAd() {
        // The same lookup as getReadyAd, but it asks the strategy not to track the check.
        return strategy == null ? null : strategy.getAvailableAd(false);
    }

    public void destroy() {
        if (strategy != null) {
            strategy.destroy();
        }
    }
}
