/*
 * Receives InMobi banner events for one unit and one ad request id, and turns them into adapter
 * notifications. A load success merges the ad's meta info into extras, stores it in the adapter
 * and saves the banner as the bidding result. A load failure becomes a bidding failure. Clicks and
 * dismissals are forwarded, and impressions go to ImpressionTracker.
 */
package com.minovex.adsdk.mediation.inmobi;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.Map;

import util.InmobiUtil;

class BannerEventListener extends BannerAdEventListener {

    final String adUnitId;
    final InMobiBanner banner;
    /**
     * Collects meta info from load successes. Because putAll merges, a second success on the same
     * listener keeps keys from the first unless they are overwritten.
     */
    final Bundle extras = new Bundle();
    final String adRequestId;
    final InmobiAdapter adapter;

    BannerEventListener(InmobiAdapter adapter, String unitId, InMobiBanner banner, String adRequestId) {
        super();
        this.adapter = adapter;
        this.adUnitId = unitId;
        this.banner = banner;
        this.adRequestId = adRequestId;
    }

    @Override
    public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
        super.onAdDismissed(inMobiBanner);
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_InmobiAdapter", "inMobiBanner onAdDismissed: "+ adUnitId);
        }

        adapter.notifyAdClose(adUnitId, adRequestId, new Bundle());
    }

    @Override
    public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
        super.onAdClicked(inMobiBanner, map);
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_InmobiAdapter", "inMobiBanner onAdClicked: "+ adUnitId);
        }
        adapter.reportAdClick(adUnitId, adRequestId);
    }

    @Override
    public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
        // The impression is reported through ImpressionTracker with this listener wrapped in a
        // callback. The unit's meta info is then dropped, since the next load success stores fresh
        // info.
        ImpressionTracker.trackImpression(adUnitId, new BannerImpressionCallback(this));
        adapter.adMetaInfos.remove(adUnitId);
    }


    @Override
    public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
        super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
        LogUtil.i("ADSDK_InmobiAdapter", "inMobiBanner onAdLoadFailed: "+ adUnitId +" :" +inMobiAdRequestStatus.getStatusCode() + "    " + inMobiAdRequestStatus.getMessage());
        // A load failure is reported as a bidding failure, matching the bidding request that
        // requestBannerAd starts with this listener.
        adapter.notifyBiddingFail(adUnitId, adRequestId, InmobiUtil.toAdError(inMobiAdRequestStatus));
    }


    @Override
    public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo info) {
        super.onAdLoadSucceeded(inMobiBanner, info);
        LogUtil.i("ADSDK_InmobiAdapter", "banner onAdLoadSucceeded: " + adUnitId);
        extras.putAll(InmobiUtil.toBundle(info));
        // Meta info is stored before saveBiddingResult so that loadBannerAd can later turn it into
        // the load extras.
        adapter.adMetaInfos.put(adUnitId, info);
        adapter.saveBiddingResult(banner, adUnitId, adRequestId, extras);
    }
}
