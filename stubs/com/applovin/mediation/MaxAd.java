// Stand-in for AppLovin's MaxAd (the AppLovin MAX SDK can't be had here).
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getRevenuePrecision();

    String getNetworkPlacement();

    String getNetworkName();

    String getCreativeId();
}
