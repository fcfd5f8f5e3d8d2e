/*
 * Rewarded placement whose strategy comes from createRewarded. show returns the unit the strategy
 * shows.
 */
package com.minovex.adsdk.core;

public class RewardedPlacement extends AdPlacement {

    public RewardedPlacement(String placementId) {
        super(AdConfigManager.getInstance().getStrategyFactory().createRewarded(placementId));
    }

    public AdInfo show() {
        return strategy.show();
    }
}
