// Part of the AppLovin MAX stand-in (the SDK can't be had here): the ad a load fills and the error of a
// show with nothing loaded.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.UUID;

class StandInAd implements MaxAd, MaxError {
    private final String adUnitId;
    private final String creativeId = UUID.randomUUID().toString();

    StandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public double getRevenue() {
        // Every impression reports this same fixed revenue, where a real MaxAd reports the revenue
        // of that impression.
        return 0.001;
    }

    @Override
    public String getRevenuePrecision() {
        return "estimated";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public int getCode() {
        return -24;
    }

    @Override
    public String getMessage() {
        return "ad not ready";
    }

    @Override
    public int getMediatedNetworkErrorCode() {
        return 0;
    }

    @Override
    public String getMediatedNetworkErrorMessage() {
        return "";
    }
}
