/*
 * Connects InMobi banner, interstitial and rewarded ads to the mediation adapter flow. Each
 * request method parses the unit id as a long placement id and replaces the unit's entry in
 * cacheAds with a fresh InMobi object. That object's listener reports bidding success or failure,
 * and the method starts the load and then reports the bidding request. A load success stores the
 * AdMetaInfo in adMetaInfos, which the later load methods turn into load extras after a type
 * check; impression callbacks remove it again. Show methods call show, or attach the banner to a
 * parent view, and then report that show was called.
 */
package com.minovex.adsdk.mediation.inmobi;

import android.app.Application;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import util.InmobiUtil;

import org.json.JSONObject;

public class InmobiAdapter extends InmobiMediationAdapter {

    /**
     * Meta info from the last successful load for each unit. Load callbacks write it, including
     * those in BannerEventListener, the load methods read it, and impressions remove it.
     */
    final Map<String, AdMetaInfo> adMetaInfos = new HashMap<>();

    /**
     * Returns -1 for any id that does not parse, such as "abc" or null. A literal negative id such
     * as "-5" parses, but the callers' id < 0 checks reject it the same way.
     */
    private long parseUnitIdAsLong(String unitId) {
        long id;
        try {
            id = Long.parseLong(unitId);
        } catch (Throwable ignored) {
            id = -1;
        }
        return id;
    }

    @Override
    public void loadInterAd(String unitId, Object ad) {
        LogUtil.i("ADSDK_InmobiAdapter", "loadInterBiddingAd: " + unitId);

        // The network request is reported before the type check, so a load that fails here still
        // counts as a request.
        notifyNetworkRequest(unitId, getAdRequestId(unitId));

        // instanceof is false for null, so a missing ad is reported as "ad is null". If no meta
        // info was stored for the unit, toBundle receives null.
        if (ad instanceof InMobiInterstitial) {
            saveLoadResult(ad, unitId, getAdRequestId(unitId), InmobiUtil.toBundle(adMetaInfos.get(unitId)));
        } else {
            notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError("ad is null"));
        }

    }

    @Override
    public void loadRewardAd(String unitId, Object ad) {
        LogUtil.i("ADSDK_InmobiAdapter", "doLoadRewardBiddingAd: " + unitId);
        notifyNetworkRequest(unitId, getAdRequestId(unitId));
        // Rewarded ads are also InMobiInterstitial objects, so the same type check as the
        // interstitial path applies.
        if (ad instanceof InMobiInterstitial) {
            saveLoadResult(ad, unitId, getAdRequestId(unitId), InmobiUtil.toBundle(adMetaInfos.get(unitId)));
        } else {
            notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError("ad is null"));
        }
    }

    @Override
    public void loadBannerAd(RequestAd requestAd, Object ad) {
        String unitId  = requestAd.getUnitId();
        String adReqId = requestAd.getAdRequestId();
        notifyNetworkRequest(unitId, adReqId);
        // Only an InMobiBanner is accepted; anything else, including null, becomes a load error.
        if (ad instanceof InMobiBanner) {
            saveLoadResult(ad, unitId, adReqId, InmobiUtil.toBundle(adMetaInfos.get(unitId)));
        } else {
            notifyLoadError(unitId, adReqId, AdError.AdLoadFail.createExtraMsgError("ad is null"));
        }
    }

    @Override
    public void requestInterAd(final String unitId) {
        LogUtil.i("ADSDK_InmobiAdapter", "doLoadInterstitialAd: " + unitId);
        long id = parseUnitIdAsLong(unitId);
        if (id < 0) {
            notifyBiddingFail(
                unitId, getAdRequestId(unitId),
                AdError.AdLoadBiddingRequestFail.createExtraMsgError("adUnitId not long"));
            return;
        }
        // Any earlier interstitial for this unit is dropped from cacheAds before a new one is
        // created.
        cacheAds.remove(unitId);
        InMobiInterstitial interstitial = new InMobiInterstitial(getApplicationCtx(), id,
            new InterstitialAdEventListener() {

                // Shared by this ad's callbacks: filled on load success and sent with display
                // failures and impressions.
                private final Bundle extras = new Bundle();

                @Override
                public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                    super.onAdDisplayFailed(inMobiInterstitial);
                    if (LogUtil.isShowLog()) {
                        LogUtil.i("ADSDK_InmobiAdapter", "InterstitialAd onAdDisplayFailed: " + unitId);
                    }
                    notifyShowError(unitId, getAdRequestId(unitId), AdError.AdShowFail, extras);
                }

                @Override
                public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                    super.onAdDismissed(inMobiInterstitial);
                    LogUtil.i("ADSDK_InmobiAdapter", "InterstitialAd onAdDismissed: " + unitId);
                    notifyAdClose(unitId, getAdRequestId(unitId), new Bundle());
                }

                @Override
                public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    super.onAdClicked(inMobiInterstitial, map);
                    LogUtil.i("ADSDK_InmobiAdapter", "InterstitialAd onAdClicked: " + unitId);
                    reportAdClick(unitId, getAdRequestId(unitId));
                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial,
                                           @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                    LogUtil.i("ADSDK_InmobiAdapter",
                        "InterstitialAd onAdLoadFailed: " +
                            unitId +
                            "  :" +
                            inMobiAdRequestStatus.getMessage());
                    // Load failures count as bidding failures because this listener belongs to the
                    // bidding request. InmobiUtil.toAdError converts the InMobi status.
                    notifyBiddingFail(
                        unitId,
                        getAdRequestId(unitId),
                        InmobiUtil.toAdError(inMobiAdRequestStatus));
                }

                @Override
                public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial,
                                              @NonNull AdMetaInfo adMetaInfo) {
                    super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                    LogUtil.i("ADSDK_InmobiAdapter", "InterstitialAd onAdLoadSucceeded: " + unitId);
                    extras.putAll(InmobiUtil.toBundle(adMetaInfo));
                    // Stored so that loadInterAd can attach it to the load extras; removed again
                    // on impression.
                    adMetaInfos.put(unitId, adMetaInfo);
                    saveBiddingResult(inMobiInterstitial, unitId, getAdRequestId(unitId), extras);
                }

                @Override
                public void onAdImpression(@NonNull InMobiInterstitial inMobiInterstitial) {
                    super.onAdImpression(inMobiInterstitial);
                    LogUtil.i("ADSDK_InmobiAdapter", "InterstitialAd onAdImpression: " + unitId);
                    notifyAdShowReceived(unitId, getAdRequestId(unitId), true, extras);
                    adMetaInfos.remove(unitId);
                }
            });
        // The ad is cached before load() starts, and the bidding request is reported only after
        // load() has been called.
        cacheAds.put(unitId, interstitial);
        interstitial.load();
        notifyBiddingRequest(unitId, getAdRequestId(unitId));
    }

    @Override
    public void showInterstitial(String unitId, InMobiInterstitial ad) {
        LogUtil.i("ADSDK_InmobiAdapter", "doShowInterstitialBiddingAd: " + unitId);
        // Only the call to show is reported here; the actual impression is reported later from
        // onAdImpression.
        ad.show();
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    @Override
    public void initSdk(Application context, String account, Map<String, Object> extraMap, IInitListener listener) {
        LogUtil.i("ADSDK_InmobiAdapter", "initSdk, appId = " + account);

        // Marks GDPR consent as available. If put throws, the error is ignored and init goes ahead
        // with whatever the object holds.
        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", true);
        } catch (Throwable ignored) {
        }
        // InMobi logging follows the SDK-wide log switch: DEBUG when logs are shown, otherwise
        // NONE.
        InMobiSdk.setLogLevel(
            BaseMinovexAd.isShowLog() ? InMobiSdk.LogLevel.DEBUG : InMobiSdk.LogLevel.NONE);
        // The init callback receives a null Error on success, and onSdkInitResult passes the
        // outcome on to the listener.
        InMobiSdk.init(
            context,
            account,
            consent,
            error -> onSdkInitResult(listener, error));
    }

    @Override
    public void requestRewardAd(final String unitId) {
        LogUtil.i("ADSDK_InmobiAdapter", "doLoadRewardBiddingRequest: " + unitId);
        long id = parseUnitIdAsLong(unitId);
        if (id < 0) {
            notifyBiddingFail(
                unitId, getAdRequestId(unitId),
                AdError.AdLoadBiddingRequestFail.createExtraMsgError("adUnitId not long"));
            return;
        }
        cacheAds.remove(unitId);
        InMobiInterstitial interstitial = new InMobiInterstitial(getApplicationCtx(), id,
            new InterstitialAdEventListener() {

                // Filled on load success and sent with reward and impression notifications.
                // Display failures send an empty Bundle instead.
                private final Bundle extras = new Bundle();

                @Override
                public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                    super.onAdDisplayFailed(inMobiInterstitial);
                    if (LogUtil.isShowLog()) {
                        LogUtil.i("ADSDK_InmobiAdapter", "Reward onAdDisplayFailed: " + unitId);
                    }
                    notifyShowError(unitId, getAdRequestId(unitId), AdError.AdShowFail, new Bundle());
                }

                @Override
                public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                    super.onAdDismissed(inMobiInterstitial);
                    LogUtil.i("ADSDK_InmobiAdapter", "Reward onAdDismissed: " + unitId);
                    notifyAdClose(unitId, getAdRequestId(unitId), new Bundle());
                }

                @Override
                public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    LogUtil.i("ADSDK_InmobiAdapter", "Reward onAdImpression: " + unitId);
                    // Reward completion is reported from onRewardsUnlocked, separately from the
                    // impression.
                    notifyRewardedVideoCompleted(unitId, getAdRequestId(unitId), extras);
                }

                @Override
                public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    super.onAdClicked(inMobiInterstitial, map);
                    if (LogUtil.isShowLog()) {
                        LogUtil.i("ADSDK_InmobiAdapter", "Reward onAdClicked: " + unitId);
                    }
                    reportAdClick(unitId, getAdRequestId(unitId));

                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial,
                                           @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                    if (LogUtil.isShowLog()) {
                        LogUtil.i("ADSDK_InmobiAdapter", "Reward onAdLoadFailed: " + unitId);
                    }
                    notifyBiddingFail(unitId, getAdRequestId(unitId),
                        InmobiUtil.toAdError(inMobiAdRequestStatus));
                }

                @Override
                public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial,
                                              @NonNull AdMetaInfo adMetaInfo) {
                    super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                    LogUtil.i("ADSDK_InmobiAdapter", "Reward onAdLoadSucceeded: " + unitId);
                    extras.putAll(InmobiUtil.toBundle(adMetaInfo));
                    adMetaInfos.put(unitId, adMetaInfo);
                    // The bidding result here gets a fresh bundle built from the meta info, not
                    // the accumulated extras field.
                    saveBiddingResult(inMobiInterstitial, unitId, getAdRequestId(unitId), InmobiUtil.toBundle(adMetaInfo));
                }

                @Override
                public void onAdImpression(@NonNull InMobiInterstitial inMobiInterstitial) {
                    super.onAdImpression(inMobiInterstitial);
                    if (LogUtil.isShowLog()) {
                        LogUtil.i("ADSDK_InmobiAdapter", "Reward onAdImpression: " + unitId);
                    }
                    notifyAdShowReceived(unitId, getAdRequestId(unitId), true, extras);
                    adMetaInfos.remove(unitId);
                }
            });
        cacheAds.put(unitId, interstitial);
        interstitial.load();
        notifyBiddingRequest(unitId, getAdRequestId(unitId));
    }

    @Override
    public void showRewardedVideo(String unitId, InMobiInterstitial ad) {
        LogUtil.i("ADSDK_InmobiAdapter", "doShowRewardBiddingAd: " + unitId);
        ad.show();
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    @Override
    public void destroyAd(Object ad) {
        // Only banners are destroyed; interstitials, rewarded ads and null pass through without
        // any action.
        if (ad instanceof InMobiBanner) {
            ((InMobiBanner) ad).destroy();
        }
    }

    @Override
    public void requestBannerAd(RequestAd requestAd, BannerSize bannerSize) {
        String unitId  = requestAd.getUnitId();
        String adReqId = requestAd.getAdRequestId();
        LogUtil.i("ADSDK_InmobiAdapter", "doLoadBannerBiddingRequest: " + unitId);
        long id = parseUnitIdAsLong(unitId);
        if (id < 0) {
            notifyBiddingFail(
                unitId,
                adReqId,
                AdError.AdLoadBiddingRequestFail.createExtraMsgError("adUnitId not long"));
            return;
        }
        // The old banner for this unit is destroyed before a new one takes its place in cacheAds.
        destroyAd(cacheAds.remove(requestAd.getUnitId()));
        InMobiBanner banner = new InMobiBanner(getApplicationCtx(), id);
        Pair<Integer, Integer> wh = InmobiUtil.toSizePair(bannerSize);
        // toSizePair supplies the width and height as first and second.
        banner.setBannerSize(wh.first, wh.second);

        banner.setListener(new BannerEventListener(this, unitId, banner, adReqId));
        cacheAds.put(unitId, banner);
        // With auto refresh off, the banner content changes only when load() is called.
        banner.setEnableAutoRefresh(false);
        banner.load();
        notifyBiddingRequest(unitId, adReqId);
    }

    @Override
    public boolean checkAdValid(Object ad) {
        // Interstitial and rewarded ads use InMobi's isReady. Banners and any other object,
        // including null, count as valid.
        if (ad instanceof InMobiInterstitial) {
            return ((InMobiInterstitial) ad).isReady();
        } else {
            return true;
        }
    }

    @Override
    public void showBanner(String unitId, InMobiBanner ad, ViewGroup parent) {
        LogUtil.i("ADSDK_InmobiAdapter", "doShowBannerBiddingAd: " + unitId);
        ad.setVisibility(View.VISIBLE);
        if (parent.getVisibility() != View.VISIBLE) {
            parent.setVisibility(View.VISIBLE);
        }
        // The parent is emptied first so that it holds only this banner.
        parent.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The banner may still be attached to an earlier parent. Android throws if a view that
        // already has a parent is added again, so that parent is cleared first.
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.getParent()).removeAllViews();
        }
        parent.addView(ad, layoutParams);

        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
        // The show is recorded in ImpressionTracker here. The impression itself is reported from
        // BannerEventListener.onAdImpression.
        ImpressionTracker.trackShow(unitId);
    }

    @Override
    public HashSet<String> getAdShowActivitySet() {
        HashSet<String> set = new HashSet<>();
        set.add("com.inmobi.ads.rendering.InMobiAdActivity");
        set.add("com.google.android.gms.common.api.GoogleApiActivity");
        return set;
    }

    @Override
    public String getPlatform() {
        return Platform.INMOBI.getName();
    }

    @Override
    public String getPlatformVersion() {
        return "10.8.3.63100";
    }

    /**
     * A non-null Error means init failed, and its message goes into the AdapterInitFail error. A
     * null Error means success.
     */
    private static void onSdkInitResult(IInitListener initListener, Error e) {
        if (e != null) {
            initListener.onError(AdError.AdapterInitFail.createExtraMsgError(e.getMessage()));
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_InmobiAdapter", "InMobi Init failed -" + e.getMessage());
            }
        } else {
            LogUtil.i("ADSDK_InmobiAdapter", "InMobi Init Successful");
            initListener.onSuccess();
        }
    }
}
