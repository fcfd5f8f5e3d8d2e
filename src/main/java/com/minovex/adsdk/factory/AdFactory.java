/*
 * Maps each ad kind to its strategy object. Interstitial, rewarded and banner requests each get a
 * new instance that carries the given tag, while an unknown kind gets null, so callers have to
 * handle a null strategy.
 */
package com.minovex.adsdk.factory;

import com.minovex.adsdk.core.AdStrategy;
import com.minovex.adsdk.core.AdStrategyFactory;
import com.minovex.adsdk.banner.BannerAd;
import com.minovex.adsdk.interstitial.InterstitialAd;
import com.minovex.adsdk.rewarded.RewardedAd;

/**
 * 工厂类，创建具体的广告实例
 */
public class AdFactory implements AdStrategyFactory {

    @Override
    public AdStrategy createInterstitial(String tag) {
        return new InterstitialAd(tag);
    }

    @Override
    public AdStrategy createRewarded(String tag) {
        return new RewardedAd(tag);
    }

    @Override
    public AdStrategy createBanner(String tag) {
        return new BannerAd(tag);
    }

    /**
     * No strategy exists for unknown kinds.
     */
    @Override
    public AdStrategy createUnknown(String tag) {
        return null;
    }
}
