/*
 * Gets its strategy from the factory's createUnknown, with the placement id as tag, and adds no
 * show method.
 */
package com.minovex.adsdk.core;

/**
 * No strategy factory makes native strategies, so a native placement has no ads.
 */
public class NativePlacement extends AdPlacement {

    public NativePlacement(String placementId) {
        super(AdConfigManager.getInstance().getStrategyFactory().createUnknown(placementId));
    }
}
