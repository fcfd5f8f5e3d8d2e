/*
 * getAvailableAd's flag says whether the check is tracked. getBannerAd places a banner in the
 * given container.
 */
package com.minovex.adsdk.core;

import android.view.ViewGroup;

import com.minovex.adsdk.common.IADListener;

/**
 * How a placement loads and shows its group of units.
 */
public interface AdStrategy {

    void setListener(IADListener listener);

    void load();

    AdInfo show();

    AdInfo getAvailableAd(boolean needTrack);

    AdInfo getBannerAd(ViewGroup adContainer);

    void destroy();
}
