// Stand-in for AppLovin's MaxAdRevenueListener (the AppLovin MAX SDK can't be had here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
