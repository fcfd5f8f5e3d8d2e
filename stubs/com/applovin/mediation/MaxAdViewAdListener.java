// Stand-in for AppLovin's MaxAdViewAdListener (the AppLovin MAX SDK can't be had here).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
