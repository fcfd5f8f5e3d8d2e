/*
 * Connects the Mintegral (MBridge) SDK to the mediation layer for banner, interstitial and
 * rewarded ads, using two phases: bid first, then load. The loadBannerAd, loadInterAd and
 * loadRewardAd methods ask a BidManager for a bid and hand a successful BidResponsed to
 * storeBidResponse. The matching start*Load method later reads that bid back from bidResponses by
 * unit id, builds the SDK ad object, loads it with the bid token and passes it to storeLoadedAd on
 * success. The show* methods display the cached object, and setBiddingResult sends the win or loss
 * notice on the stored bid. State shared across calls is keyed by unit id: the inherited
 * bidResponses and adCache maps, plus bannerSizes, which carries a banner's size from bidding to
 * loading.
 */
package com.minovex.adsdk.mediation.mintegral;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.minovex.adsdk.common.AdMute;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.ResponseBidResult;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import util.MintegralUtils;

public class MintegralAdapter extends MintegralMediationAdapter {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Size requested at bid time, keyed by unit id. startBannerLoad removes the entry, so each
     * stored size serves exactly one banner load; a later load needs a fresh loadBannerAd call.
     */
    private final Map<String, BannerSize> bannerSizes = new HashMap<>();


    /**
     * Drops both the stored bid and the loaded ad for the unit. Afterwards any start*Load for this
     * unit reports "bid is null", and setBiddingResult returns without sending a notice, until a
     * new bid arrives. Only banner views get an explicit release(); interstitial and rewarded
     * handlers are just removed from the cache.
     */
    @Override
    public void destroyAd(String unitId) {
        bidResponses.remove(unitId);
        Object loadedAd = adCache.remove(unitId);
        if (loadedAd instanceof MBBannerView) {
            MBBannerView bannerView = (MBBannerView) loadedAd;
            bannerView.release();
        }
    }

    /**
     * Second phase for banners. It needs a bid already stored by loadBannerAd's success callback;
     * without one it reports a load error and creates no view.
     */
    @Override
    public void startBannerLoad(RequestAd requestAd) {
        String unitId = requestAd.getUnitId();
        String requestId = requestAd.getAdRequestId();
        BidResponsed bid = bidResponses.get(unitId);
        if (bid == null) {
            notifyLoadError(unitId, requestId, AdError.AdLoadFail.createExtraMsgError("bid is null"));
            return;
        }
        // Captured once here and reused for the impression callback, so impressions carry the
        // price from the bid used for this load.
        Bundle ecpmInfo = MintegralUtils.bidToBundle(bid);
        MBBannerView mbBannerView = new MBBannerView(getApplicationCtx());
        // Consumes the size stored by loadBannerAd, so the view is built at the same dimensions
        // the bid was requested for.
        mbBannerView.init(MintegralUtils.toMBBannerSize(bannerSizes.remove(unitId)), "", unitId);
        // Sets the largest refresh value an int allows, pushing the view's own refresh as far out
        // as possible so reloads stay driven by this adapter.
        mbBannerView.setRefreshTime(Integer.MAX_VALUE);
        mbBannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                LogUtil.i("ADSDK_MintegralAdapter", "banner onVideoLoadFail: " + mBridgeIds.getUnitId());
                notifyLoadError(unitId, requestId, AdError.AdLoadFail.createExtraMsgError(s));
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "banner onLoadSuccess: " + mBridgeIds.getUnitId());
                // Re-reads bidResponses when the callback fires rather than reusing ecpmInfo, so
                // the stored bundle reflects whatever bid is stored for the unit at that moment.
                storeLoadedAd(mbBannerView, unitId, requestId, MintegralUtils.bidToBundle(bidResponses.get(unitId)));
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "Banner onAdShow: " + mBridgeIds.getUnitId());
                // The impression is reported from the SDK's own logging callback, separately from
                // the notifyCallAdShow made in showBannerView.
                notifyAdShowReceived(unitId, requestId, true, ecpmInfo);
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "Banner onVideoAdClicked: " + mBridgeIds.getUnitId());
                reportAdClick(unitId, requestId);
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "Banner onAdClose: " + mBridgeIds.getUnitId());

            }
        });
        // The network request is reported only after the token-based load has been issued.
        mbBannerView.loadFromBid(bid.getBidToken());
        notifyNetworkRequest(unitId, requestId);
    }

    /**
     * First phase for banners: records the size, then requests a bid priced for that width and
     * height. startBannerLoad runs only after a bid is stored.
     */
    @Override
    public void loadBannerAd(RequestAd requestAd, BannerSize size) {
        String unitId = requestAd.getUnitId();
        String requestId = requestAd.getAdRequestId();

        LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest: " + unitId);
        // Stored before bidding so that startBannerLoad can rebuild the same banner size from this
        // unit's entry.
        bannerSizes.put(unitId, size);
        int width = MintegralUtils.toMBBannerSize(size).getWidth();
        int height = MintegralUtils.toMBBannerSize(size).getHeight();
        BidManager bidManager = new BidManager(new BannerBidRequestParams("", unitId, width, height));
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest bid onSuccessed: " + bidResponsed.getPrice());
                // Stores the bid that startBannerLoad later looks up by unit id; the bundle is
                // built from the fresh response.
                storeBidResponse(bidResponsed, unitId, requestId, MintegralUtils.bidToBundle(bidResponsed));
            }

            @Override
            public void onFailed(String s) {
                LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest bid onFailed: " + s);
                notifyBiddingFail(unitId, requestId, MintegralUtils.createBidError(s));
            }
        });
        bidManager.bid();
        notifyBiddingRequest(unitId, requestId);
    }

    /**
     * Second phase for interstitials. Unlike the banner path, callbacks look up the request id
     * with getAdRequestId each time they fire, so events go to whatever request id is current for
     * the unit at that moment.
     */
    @Override
    public void startInterLoad(String unitId) {
        BidResponsed bid = bidResponses.get(unitId);
        if (bid == null) {
            notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError("bid is null"));
            return;
        }
        // Captured at load start and attached to show and show-failure events.
        Bundle ecpmInfo = MintegralUtils.bidToBundle(bid);
        MBBidNewInterstitialHandler mbBidNewInterstitialHandler =
                new MBBidNewInterstitialHandler(getApplicationCtx(), "", unitId);
        mbBidNewInterstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onLoadCampaignSuccess: " +
                            mBridgeIds.getUnitId());
                }
                // The handler is cached as soon as the campaign loads. onResourceLoadSuccess below
                // only logs, so caching does not wait for resources.
                storeLoadedAd(mbBidNewInterstitialHandler, unitId, getAdRequestId(unitId), MintegralUtils.bidToBundle(bidResponses.get(unitId)));
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onAdClose: " +
                            mBridgeIds.getUnitId());
                }
                // Close is reported with an empty Bundle rather than the price bundle.
                notifyAdClose(unitId, getAdRequestId(unitId), new Bundle());
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onShowFail: " +
                            mBridgeIds.getUnitId());
                }
                notifyShowError(unitId, getAdRequestId(unitId),
                        AdError.AdShowFail.createExtraMsgError(s), ecpmInfo);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onAdShow: " +
                            mBridgeIds.getUnitId());
                }
                notifyAdShowReceived(unitId, getAdRequestId(unitId), true, ecpmInfo);
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onAdClicked: " +
                            mBridgeIds.getUnitId());
                }
                reportAdClick(unitId, getAdRequestId(unitId));
            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onResourceLoadSuccess: " +
                            mBridgeIds.getUnitId());
                }
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onResourceLoadFail: " +
                            mBridgeIds.getUnitId());
                }
                // A resource failure is reported as a load error, even though the campaign
                // callback may already have cached the handler.
                notifyLoadError(unitId, getAdRequestId(unitId),
                        AdError.AdLoadFail.createExtraMsgError(s));
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onVideoComplete: " +
                            mBridgeIds.getUnitId());
                }

            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onEndcardShow: " +
                            mBridgeIds.getUnitId());
                }
            }

            // Only logs; close is reported to the mediation layer solely through onAdClose.
            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MintegralAdapter", "InterstitialAd onAdCloseWithNIReward: " +
                            mBridgeIds.getUnitId());
                }
            }
        });
        // 1 = muted, 2 = not muted
        mbBidNewInterstitialHandler.playVideoMute(AdMute.isMuteAd() ? 1 : 2);
        // Loading uses the token of the bid fetched above, so the creative matches the bid that
        // was priced.
        mbBidNewInterstitialHandler.loadFromBid(bid.getBidToken());
        notifyNetworkRequest(unitId, getAdRequestId(unitId));
    }

    /**
     * Lists fully qualified names of the activities the SDK uses for full-screen display. A new
     * set is built on each call, so callers can change it without affecting later calls.
     */
    @Override
    public HashSet<String> getAdShowActivitySet() {
        HashSet<String> set = new HashSet<>();
        set.add("com.mbridge.msdk.reward.player.MBRewardVideoActivity");
        set.add("com.mbridge.msdk.newreward.player.MBRewardVideoActivity");
        set.add("com.mbridge.msdk.activity.MBCommonActivity");
        set.add("com.mbridge.msdk.out.LoadingActivity");
        return set;
    }

    @Override
    public String getPlatform() {
        return Platform.MINTEGRAL.getName();
    }

    @Override
    public String getPlatformVersion() {
        // A fixed string reported as the platform version; it is not read from the SDK at runtime.
        return "16.8.61.63100";
    }

    /**
     * First phase for interstitials: the two-argument BidManager takes no size. Both callbacks use
     * getAdRequestId at callback time, not a value captured at call time.
     */
    @Override
    public void loadInterAd(String unitId) {

        LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest: " + unitId);
        BidManager bidManager = new BidManager("", unitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest bid onSuccessed: " + bidResponsed.getPrice());
                storeBidResponse(bidResponsed, unitId, getAdRequestId(unitId), MintegralUtils.bidToBundle(bidResponsed));
            }

            @Override
            public void onFailed(String s) {
                LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest bid onFailed: " + s);
                notifyBiddingFail(unitId, getAdRequestId(unitId), MintegralUtils.createBidError(s));
            }
        });
        // The bidding-request event is sent after bid() is issued; success or failure arrives
        // later through the listener.
        bidManager.bid();
        notifyBiddingRequest(unitId, getAdRequestId(unitId));
    }

    /**
     * Second phase for rewarded video, with the same null-bid guard and callback-time request-id
     * lookup as startInterLoad.
     */
    @Override
    public void startRewardLoad(String unitId) {
        BidResponsed bid = bidResponses.get(unitId);
        if (bid == null) {
            notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError("bid is null"));
            return;
        }
        Bundle ecpmInfo = MintegralUtils.bidToBundle(bid);
        MBBidRewardVideoHandler mMBBidRewardVideoHandler = new MBBidRewardVideoHandler(getApplicationCtx(), "", unitId);
        mMBBidRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "onLoadSuccess: " + mBridgeIds.getUnitId());
                // Cached on onLoadSuccess; onVideoLoadSuccess below only logs, so the handler is
                // stored before the video itself reports loaded.
                storeLoadedAd(mMBBidRewardVideoHandler,
                        unitId,
                        getAdRequestId(unitId),
                        MintegralUtils.bidToBundle(bidResponses.get(unitId)));
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "onVideoLoadSuccess: " + mBridgeIds.getUnitId());
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
                LogUtil.i("ADSDK_MintegralAdapter", "Rewarded onVideoLoadFail: " + mBridgeIds.getUnitId());
                // Video load failure is turned into a load error carrying the SDK's message.
                notifyLoadError(unitId,
                        getAdRequestId(unitId),
                        AdError.AdLoadFail.createExtraMsgError(s));
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "Rewarded onAdShow: " + mBridgeIds.getUnitId());
                notifyAdShowReceived(unitId,
                        getAdRequestId(unitId),
                        true,
                        ecpmInfo);
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                LogUtil.i("ADSDK_MintegralAdapter", "Rewarded onAdClose: " + mBridgeIds.getUnitId());
                notifyAdClose(unitId,
                        getAdRequestId(unitId),
                        new Bundle());
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {
                LogUtil.i("ADSDK_MintegralAdapter", "Rewarded onShowFail: " + mBridgeIds.getUnitId());
                // Show failure carries an empty Bundle here, whereas the interstitial path passes
                // the price bundle.
                notifyShowError(unitId,
                        getAdRequestId(unitId),
                        AdError.AdShowFail.createExtraMsgError(s), new Bundle());
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "Rewarded onVideoAdClicked: " + mBridgeIds.getUnitId());
                reportAdClick(unitId,
                        getAdRequestId(unitId));
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtil.i("ADSDK_MintegralAdapter", "Rewarded onVideoComplete: " + mBridgeIds.getUnitId());
                // Completion is reported with the bid's price bundle. It is the only
                // reward-related signal this listener forwards.
                notifyRewardedVideoCompleted(unitId,
                        getAdRequestId(unitId),
                        ecpmInfo);
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }
        });
        // 1 = muted, 2 = not muted
        mMBBidRewardVideoHandler.playVideoMute(AdMute.isMuteAd() ? 1 : 2);
        // Starts loading from the stored bid token; the mute flag set above applies to this load.
        mMBBidRewardVideoHandler.loadFromBid(bid.getBidToken());
        notifyNetworkRequest(unitId, getAdRequestId(unitId));
    }

    /**
     * Reads appKey from config and stops with an init error if it is null or empty, before the SDK
     * is touched. A missing key becomes "" and fails. A non-String value, e.g. 123, throws
     * ClassCastException in the cast; the catch swallows it and leaves appKey null, so that fails
     * too. A null config throws inside the try in the same way and ends in the same error.
     */
    @Override
    public void initSdk(
            Application application, String platformAppKey, Map<String, Object> config,
            IInitListener listener
    ) {
        String appKey = null;
        try {
            if (config.containsKey("appKey")) {
                appKey = (String) config.get("appKey");
            } else {
                appKey = "";
            }
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(appKey)) {
            listener.onError(AdError.AdapterInitFail.createExtraMsgError("appKey error"));
            return;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_MintegralAdapter", "initSdk, appId = " + platformAppKey + " , " +
                    "appKey = " + appKey);
        }
        // The configuration map is built from the platform app id and the appKey checked above.
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> configurationMap = sdk.getMBConfigurationMap(
                platformAppKey,
                appKey);

        // Consent and COPPA flags are set on every call, before sdk.init, so they are in place
        // when the SDK starts.
        sdk.setConsentStatus(application, 1);
        sdk.setCoppaStatus(application, false);
        sdk.init(configurationMap, application,
                new SDKInitStatusListener() {
                    @Override
                    public void onInitSuccess() {
                        if (LogUtil.isShowLog()) {
                            LogUtil.i("ADSDK_MintegralAdapter", "onInitSuccess");
                        }
                        // The listener is notified from the SDK's callback, not when this method
                        // returns.
                        listener.onSuccess();
                    }

                    @Override
                    public void onInitFail(String errorMsg) {
                        if (LogUtil.isShowLog()) {
                            LogUtil.i("ADSDK_MintegralAdapter", "onInitFail：" + errorMsg);
                        }
                        listener.onError(AdError.AdapterInitFail.createExtraMsgError(errorMsg));
                    }
                });
    }

    /**
     * First phase for rewarded video, the same sizeless bid flow as loadInterAd. Its stored bid is
     * what startRewardLoad reads back.
     */
    @Override
    public void loadRewardAd(String unitId) {
        LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest: " + unitId);
        BidManager bidManager = new BidManager("", unitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest bid onSuccessed: " + bidResponsed.getPrice());
                storeBidResponse(bidResponsed, unitId, getAdRequestId(unitId), MintegralUtils.bidToBundle(bidResponsed));
            }

            @Override
            public void onFailed(String s) {
                LogUtil.i("ADSDK_MintegralAdapter", "doLoadInterstitialBiddingRequest bid onFailed: " + s);
                notifyBiddingFail(unitId, getAdRequestId(unitId), MintegralUtils.createBidError(s));
            }
        });
        bidManager.bid();
        notifyBiddingRequest(unitId, getAdRequestId(unitId));
    }

    /**
     * Clears the container, attaches the banner across its full width with wrapped height and
     * centered gravity, then reports that show was called. The impression itself comes later from
     * onLogImpression.
     */
    @Override
    public void showBannerView(
            String unitId, MBBannerView adObject, ViewGroup adContainer
    ) {
        LogUtil.i("ADSDK_MintegralAdapter", "doShowBannerAd: " + unitId);
        // The banner and its container are both made visible, so a container hidden earlier still
        // shows the ad.
        adObject.setVisibility(View.VISIBLE);
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        // Clearing first leaves only this banner in the container.
        adContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // A View that still has a parent makes addView throw IllegalStateException, so it is
        // detached first; the old parent's other children stay.
        if (adObject.getParent() instanceof ViewGroup) {
            ((ViewGroup) adObject.getParent()).removeView(adObject);
        }
        adContainer.addView(adObject, params);
        // Reported after the view is attached. Success of display is signalled separately by the
        // SDK's impression callback.
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    /**
     * Plays the bid-loaded interstitial. Readiness is not checked here; isAdReady exposes that
     * check separately.
     */
    @Override
    public void showInterstitialView(
            String unitId, MBBidNewInterstitialHandler adObject
    ) {
        LogUtil.i("ADSDK_MintegralAdapter", "doShowInterstitialAd: " + unitId);
        adObject.showFromBid();
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    /**
     * Same as the interstitial path, but for the rewarded handler. Whether the ad is ready is left
     * to isAdReady.
     */
    @Override
    public void showRewardVideoView(
            String unitId, MBBidRewardVideoHandler adObject
    ) {
        LogUtil.i("ADSDK_MintegralAdapter", "doShowInterstitialAd: " + unitId);
        adObject.showFromBid();
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    /**
     * Only the two handler types ask the SDK whether their bid ad is ready. Any other object gets
     * true without a check, including an MBBannerView or null, since null fails both instanceof
     * tests.
     */
    @Override
    public boolean isAdReady(Object adObject) {
        if (adObject instanceof MBBidNewInterstitialHandler) {
            return ((MBBidNewInterstitialHandler) adObject).isBidReady();
        } else if (adObject instanceof MBBidRewardVideoHandler) {
            return ((MBBidRewardVideoHandler) adObject).isBidReady();
        }
        return true;
    }

    /**
     * Sends the SDK's win or loss notice on the bid still stored for the unit. It must therefore
     * run before destroyAd or a new bid replaces that entry. Every loss uses bidPriceNotHighest
     * whatever the actual reason. All throwables are swallowed: a null responseBidResult throws in
     * the log line only after the notice has gone out, and the exception is ignored.
     */
    @Override
    public void setBiddingResult(
            String unitId, boolean isWin, ResponseBidResult responseBidResult
    ) {
        try {
            BidResponsed bid = bidResponses.get(unitId);
            // If no bid is stored there is nothing to notify, so the call returns silently.
            if (bid == null) {
                return;
            }
            if (isWin) {
                bid.sendWinNotice(getApplicationCtx());
            } else {
                bid.sendLossNotice(getApplicationCtx(),
                        BidLossCode.bidPriceNotHighest());
            }
            LogUtil.i("ADSDK_MintegralAdapter",
                    "setBiddingResult：" + "adUnitId：" + unitId + " result：" + isWin +
                            " Platform：" + responseBidResult.getWinPlatform() + " ecpm：" + responseBidResult.getWinEcpm());
        } catch (Throwable ignored) {
        }
    }

}
