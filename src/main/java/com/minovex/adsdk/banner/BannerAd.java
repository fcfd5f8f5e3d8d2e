/*
 * Builds banner load requests from ad data and passes loading and showing to the platform adapter,
 * with this object as the callback listener. loadWithAdapter copies the retry type and, when the
 * ad data has an APS entry, that entry's unit id into the request. showBanner asks the adapter to
 * put the banner loaded for the unit id into the given parent.
 */
package com.minovex.adsdk.banner;

import android.view.ViewGroup;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.core.PlatformInfo;

/**
 * Banner广告实现类
 * 负责Banner广告的加载和展示
 */
public class BannerAd extends BaseBannerAd {

    public BannerAd(String tag) {
        super(tag);
    }

    /**
     * 使用Adapter加载Banner广告
     *
     * @param adapter   广告平台适配器
     * @param adInfo    广告数据对象
     */
    @Override
    protected void loadWithAdapter(Adapter adapter, AdInfo adInfo) {
        AdType adType = adInfo.getAdType();
        String adUnitId = adInfo.getAdUnitId();
        // The request id is null here, while the interstitial and rewarded loads take theirs from
        // AdLoadTracker.
        RequestAd request = new RequestAd(adUnitId, null, adType);
        request.putExtra("retryType", adInfo.getRetryType());
        PlatformInfo platformInfo = adInfo.getPlatformInfo(Platform.APS);
        if (platformInfo != null) {
            request.putExtra("apsBannerId", platformInfo.getAdUnitId());
        }
        // Every banner is requested at BannerSize's default size, whatever the ad data holds.
        adapter.loadBannerAd(request, BannerSize.getDefault(),this);
    }

    @Override
    protected AdInfo showBanner(ViewGroup parent, Adapter adapter, AdInfo adData) {
        adapter.showBannerAd(adData.getAdUnitId(), parent, this);
        return adData;
    }
}
