/*
 * An immutable record built by AdListenerRegistry.dispatch for each impression and passed to every
 * listener.
 */
package com.minovex.adsdk.event;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

/**
 * One paid impression: the placement and unit, where the unit stands in its waterfall (1 is first),
 * the eCPM and the network that filled it.
 */
public class AdImpressionData {

    private final String placementId;
    /**
     * 0 when the unit or its placement isn't in the current config.
     */
    private final int position;
    /**
     * UNKNOWN when dispatch can't find the unit id in the config; adType works the same way.
     */
    private final Platform platform;
    private final String adUnitId;
    private final AdType adType;
    /**
     * ad_value from the revenue bundle times 1000, that is, revenue per thousand impressions.
     */
    private final double ecpm;
    /**
     * Both secondary fields are null when the bundle lacks them.
     */
    private final String secondaryNetwork;
    private final String secondaryAdUnitId;

    /**
     * Package-private, so only the event package constructs it.
     */
    AdImpressionData(String placementId, int position, Platform platform, String adUnitId, AdType adType,
                     double ecpm, String secondaryNetwork, String secondaryAdUnitId) {
        this.placementId = placementId;
        this.position = position;
        this.platform = platform;
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.ecpm = ecpm;
        this.secondaryNetwork = secondaryNetwork;
        this.secondaryAdUnitId = secondaryAdUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPosition() {
        return position;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdType getAdType() {
        return adType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getSecondaryNetwork() {
        return secondaryNetwork;
    }

    public String getSecondaryAdUnitId() {
        return secondaryAdUnitId;
    }
}
