// Stand-in for AppLovin's MaxReward (the AppLovin MAX SDK can't be had here).
package com.applovin.mediation;

public interface MaxReward {
}
