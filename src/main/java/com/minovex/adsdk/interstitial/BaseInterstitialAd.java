/*
 * Shows interstitials through their platform adapter and starts a reload after every close, show
 * failure or load error. show takes a valid ad from findValidAd, finds the adapter for its
 * platform and passes both to the subclass's showInterstitial. A throw during showing is reported
 * as a close with AdShowFail, which also triggers a reload, and show returns null.
 */
package com.minovex.adsdk.interstitial;

import android.os.Bundle;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.load.strategy.MaxLoadStrategy;
import com.minovex.adsdk.preload.AdPreloader;

/**
 * 插屏广告基类
 */
public abstract class BaseInterstitialAd extends MaxLoadStrategy {

    public BaseInterstitialAd(String tag) {
        super(tag);
    }

    @Override
    public void handleAdClose(String adUnitId, AdError error) {
        super.handleAdClose(adUnitId, error);
        // Closes and show failures reload with the retry flag false; only load errors pass true.
        retryLoad(adUnitId,false);
    }

    @Override
    public void onADClose(String adUnitId, String requestId, Bundle extra) {
        super.onADClose(adUnitId, requestId, extra);
        retryLoad(adUnitId,false);
    }

    @Override
    public void onLoadError(String adUnitId, String requestId, AdError error) {
        super.onLoadError(adUnitId, requestId, error);
        retryLoad(adUnitId,true);
    }

    /**
     * 子类继承此函数实现具体展示
     */
    protected abstract AdInfo showInterstitial(Adapter adapter, AdInfo adData);


    @Override
    public AdInfo show() {
        // Null means no ready ad, and no reload is started from here.
        AdInfo validAd = findValidAd();
        if (validAd == null) {
            return null;
        }
        Platform platform = validAd.getPlatform();
        Adapter adapter = AdPreloader.getInstance().getAdapter(platform);
        //展示时如果出现异常，直接结束
        try {
            showInterstitial(adapter, validAd);
        } catch (Throwable e) {
            e.printStackTrace();
            // Going through handleAdClose lets the override above schedule the reload as well.
            handleAdClose(validAd.getAdUnitId(), AdError.AdShowFail.extra(e.getMessage()));
            validAd = null;
        }
        return validAd;
    }
}
