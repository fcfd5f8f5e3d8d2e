/*
 * Interstitial placement whose strategy comes from createInterstitial. show returns the unit the
 * strategy shows.
 */
package com.minovex.adsdk.core;

public class InterstitialPlacement extends AdPlacement {

    public InterstitialPlacement(String placementId) {
        super(AdConfigManager.getInstance().getStrategyFactory().createInterstitial(placementId));
    }

    public AdInfo show() {
        return strategy.show();
    }
}
