/*
 * Builds the interstitial load request and hands loading and showing to the platform adapter, with
 * this object as the listener for its callbacks. The request carries the load id from
 * AdLoadTracker, the retry type and, when present, the APS unit id. Showing addresses the adapter
 * by unit id alone.
 */
package com.minovex.adsdk.interstitial;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.core.AdLoadTracker;
import com.minovex.adsdk.core.PlatformInfo;

/**
 * 插屏广告实现类
 * 负责加载、展示插屏广告
 */
public class InterstitialAd extends BaseInterstitialAd {


    public InterstitialAd(String tag) {
        super(tag);
    }


    /**
     * 使用Adapter加载插屏广告
     *
     * @param adapter   广告平台适配器
     * @param adInfo    广告数据对象
     */
    @Override
    protected void loadWithAdapter(Adapter adapter, AdInfo adInfo) {

        AdType adType = adInfo.getAdType();
        String adUnitId = adInfo.getAdUnitId();
        // The tracker's load id goes into the request, and the MAX adapter stores it per unit id,
        // so its later callbacks report the same id.
        String adRequestId = AdLoadTracker.getInstance().getLoadId(adUnitId);
        RequestAd request = new RequestAd(adUnitId, adRequestId, adType);
        request.putExtra("retryType", adInfo.getRetryType());
        PlatformInfo platformInfo = adInfo.getPlatformInfo(Platform.APS);
        if (platformInfo != null) {
            // The APS unit id uses the interstitial key; banners and rewarded ads use their own
            // keys.
            request.putExtra("apsInterId", platformInfo.getAdUnitId());
        }
        adapter.loadInterstitialAd(request, this);
    }

    /**
     * 展示插屏广告
     *
     * @param adapter   广告平台适配器
     * @param adData    广告数据对象
     */
    @Override
    protected AdInfo showInterstitial(Adapter adapter, AdInfo adData) {
        adapter.showInterstitialAd(adData.getAdUnitId(), this);
        return adData;
    }

}
