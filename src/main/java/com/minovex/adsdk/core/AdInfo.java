/*
 * A value object for one ad unit, created by AdConfigManager.init. The same object is held by both
 * the unit table and its placement's AdManager, so a price set here is seen through both.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad unit of a placement's group, with its platform, retry type, price and attached platform units.
 */
public class AdInfo {

    private final String placementId;
    private final AdType adType;
    private final Platform platform;
    private final String adUnitId;
    /**
     * Boxed, but init always passes a value: 1 when the config omits it.
     */
    private final Integer retryType;
    /**
     * Holds at most one attached unit per platform; a second put for the same platform replaces
     * the first.
     */
    private final Map<Platform, PlatformInfo> platformInfos = new HashMap<>();
    private double ecpm;

    public AdInfo(String placementId, AdType adType, Platform platform, String adUnitId, Integer retryType, double ecpm) {
        this.placementId = placementId;
        this.adType = adType;
        this.platform = platform;
        this.adUnitId = adUnitId;
        this.retryType = retryType;
        this.ecpm = ecpm;
    }

    void putPlatformInfo(Platform platform, PlatformInfo platformInfo) {
        platformInfos.put(platform, platformInfo);
    }

    public AdType getAdType() {
        return adType;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Changes ecpm only. AdManager's order reflects the new price only after its updateSortOrder
     * runs again.
     */
    public void setPrice(double price) {
        this.ecpm = price;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * A placement's units form one group, named after the placement.
     */
    public String getGroupName() {
        return placementId;
    }

    public Integer getRetryType() {
        return retryType;
    }

    public PlatformInfo getPlatformInfo(Platform platform) {
        return platformInfos.get(platform);
    }

    @Override
    public String toString() {
        return "AdInfo{" + platform + ", " + adUnitId + ", ecpm=" + ecpm + '}';
    }
}
