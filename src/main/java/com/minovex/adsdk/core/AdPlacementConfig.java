/*
 * Per-placement settings recorded by init: only the placement's ad type, looked up by placement
 * id.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.AdType;

public class AdPlacementConfig {

    private final AdType adType;

    public AdPlacementConfig(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }
}
