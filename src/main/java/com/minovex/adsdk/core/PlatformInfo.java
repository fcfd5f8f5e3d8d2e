/*
 * Holds only the other platform's unit id. AdInfo keeps one per platform, and init fills the APS
 * one.
 */
package com.minovex.adsdk.core;

/**
 * A unit of another platform attached to an ad unit, such as its APS slot.
 */
public class PlatformInfo {

    private final String adUnitId;

    public PlatformInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
