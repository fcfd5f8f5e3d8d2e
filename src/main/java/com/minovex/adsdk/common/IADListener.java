/*
 * Every callback is keyed by placement id and has an empty body, so an event the listener does not
 * override is dropped; onError also receives the AdError.
 */
package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdError;

/**
 * App-facing ad callbacks. A class, so a listener overrides only what it needs.
 */
public class IADListener {

    public void onADLoaded(String placementId) {
    }

    public void onADClick(String placementId) {
    }

    public void onADShow(String placementId) {
    }

    public void onADClose(String placementId) {
    }

    public void onRewardedVideoCompleted(String placementId) {
    }

    public void onError(String placementId, AdError adError) {
    }
}
