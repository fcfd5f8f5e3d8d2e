/*
 * Builds the rewarded video load request and hands loading and showing to the platform adapter,
 * with this object as the callback listener. The request carries the load id from AdLoadTracker,
 * the retry type and, when present, the APS unit id under the rewarded key. Showing addresses the
 * adapter by unit id alone.
 */
package com.minovex.adsdk.rewarded;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.core.AdLoadTracker;
import com.minovex.adsdk.core.PlatformInfo;

/**
 * 激励视频广告实现类
 * 负责加载、展示激励视频广告
 */
public class RewardedAd extends BaseRewardedAd {

    public RewardedAd(String tag) {
        super(tag);
    }

    /**
     * 使用Adapter加载激励广告
     *
     * @param adapter   广告平台适配器
     * @param adInfo    广告数据对象
     */
    @Override
    protected void loadWithAdapter(Adapter adapter, AdInfo adInfo) {
        String adUnitId = adInfo.getAdUnitId();
        // The tracker's load id is put into the request, and the MAX adapter stores it per unit,
        // so its callbacks report the same id.
        String adRequestId = AdLoadTracker.getInstance().getLoadId(adUnitId);
        // The ad type is always REWARDED, whatever type the ad data holds.
        RequestAd requestAd = new RequestAd(adUnitId, adRequestId, AdType.REWARDED);
        requestAd.putExtra("retryType", adInfo.getRetryType());
        PlatformInfo platformInfo = adInfo.getPlatformInfo(Platform.APS);
        if (platformInfo != null) {
            requestAd.putExtra("apsRewardId", platformInfo.getAdUnitId());
        }
        adapter.loadRewardedVideoAd(requestAd, this);
    }

    /**
     * 展示激励视频广告
     *
     * @param adapter   广告平台适配器
     * @param adData    广告数据对象
     */
    @Override
    protected AdInfo showRewarded(Adapter adapter, AdInfo adData) {
        // The adapter reports a show error to this listener when no ad is stored for the unit.
        adapter.showRewardedVideoAd(adData.getAdUnitId(), this);
        return adData;
    }


}
