/*
 * Shows rewarded videos through their platform adapter, starts a reload after every close, show
 * failure or load error, and passes reward completion on to the app's listener. show takes a valid
 * ad from findValidAd, finds the adapter for its platform and passes both to showRewarded. A throw
 * while showing is reported as a close with AdShowFail, which also starts a reload, and show
 * returns null. Only load errors retry with the flag set to true.
 */
package com.minovex.adsdk.rewarded;

import android.os.Bundle;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.load.strategy.MaxLoadStrategy;
import com.minovex.adsdk.preload.AdPreloader;

/**
 * 激励视频广告基类
 */
public abstract class BaseRewardedAd extends MaxLoadStrategy {


    public BaseRewardedAd(String tag) {
        super(tag);
    }


    /**
     * 子类继承此函数实现具体展示
     */
    protected abstract AdInfo showRewarded(Adapter adapter, AdInfo adData);


    @Override
    public void handleAdClose(String adUnitId, AdError error) {
        super.handleAdClose(adUnitId, error);
        // Closes and show failures reload with the retry flag false.
        retryLoad(adUnitId, false);
    }

    @Override
    public void onADClose(String adUnitId, String requestId, Bundle extra) {
        super.onADClose(adUnitId, requestId, extra);
        retryLoad(adUnitId, false);
    }

    @Override
    public void onLoadError(String adUnitId, String requestId, AdError error) {
        super.onLoadError(adUnitId, requestId, error);
        // Load errors are the one path that reloads with the retry flag true.
        retryLoad(adUnitId, true);
    }

    @Override
    public void onRewardedVideoCompleted(String adUnitId, String requestId, Bundle extra) {
        // The base class handles the event first. The app listener then gets only the unit id and
        // is skipped when none is set.
        super.onRewardedVideoCompleted(adUnitId, requestId, extra);
        if (listener != null) {
            listener.onRewardedVideoCompleted(adUnitId);
        }
    }

    @Override
    public AdInfo show() {
        // Null means no ready ad, and nothing is reloaded from here.
        AdInfo validAd = findValidAd();
        if (validAd == null) {
            return null;
        }
        Platform platform = validAd.getPlatform();
        Adapter adapter = AdPreloader.getInstance().getAdapter(platform);
        try {
            showRewarded(adapter, validAd);
        } catch (Throwable e) {
            e.printStackTrace();
            // Going through handleAdClose also schedules the reload from the override above.
            handleAdClose(validAd.getAdUnitId(), AdError.AdShowFail.extra(e.getMessage()));
            validAd = null;
        }
        return validAd;
    }
}
