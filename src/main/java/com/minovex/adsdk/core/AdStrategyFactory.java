/*
 * One creator per ad type, each given the placement id as its tag.
 */
package com.minovex.adsdk.core;

public interface AdStrategyFactory {

    AdStrategy createInterstitial(String tag);

    AdStrategy createRewarded(String tag);

    AdStrategy createBanner(String tag);

    AdStrategy createUnknown(String tag);
}
