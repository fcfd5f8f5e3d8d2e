/*
 * Banner placement whose strategy comes from createBanner. show hands the container to that
 * strategy's getBannerAd.
 */
package com.minovex.adsdk.core;

import android.view.ViewGroup;

public class BannerPlacement extends AdPlacement {

    public BannerPlacement(String placementId) {
        super(AdConfigManager.getInstance().getStrategyFactory().createBanner(placementId));
    }

    public AdInfo show(ViewGroup container) {
        return strategy.getBannerAd(container);
    }
}
