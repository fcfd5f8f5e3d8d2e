/*
 * Bridges the mediation layer to the Pangle (PAG) SDK: `initSdk` builds a `PAGConfig` and starts
 * the SDK, and the `load*Ad` methods and `createBannerLoad` start bidding loads. Those bidding
 * loads report progress through `notifyBiddingRequest`, `notifyBiddingFail` and
 * `onBiddingSuccess`. The `load*FromBid` methods take an already fetched ad object and report
 * `notifyNetworkRequest` followed by `onLoadSuccess` or `notifyLoadError`. The `display*` methods
 * attach interaction listeners before showing, so impression, click, close and reward events flow
 * back as notify calls. `setBiddingResult` sends win or loss feedback to the ad held in the
 * inherited `biddingAdCache`. Most methods re-read the request id with `getAdRequestId(unitId)` on
 * every call, so the events for one unit share whatever id that lookup holds at the time.
 */
package com.minovex.adsdk.mediation.pangle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.ResponseBidResult;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashSet;
import java.util.Map;

import helper.PangleHelper;

public class PangleAdapter extends PangleMediationAdapter {

    /**
     * Builds the SDK configuration from the app id, an icon resolved by `PangleHelper`, and SDK
     * debug logging that follows `LogUtil.isShowLog()`, so turning adapter logs on also turns on
     * SDK logs.
     */
    private static PAGConfig createConfig(String appId, Context context) {
        // The child-directed, consent and do-not-sell values are fixed locals, so every init
        // passes the same three values whatever arrives in `initSdk`'s map.
        int coppa = 0;
        int consent = 1;
        int doNotSell = 0;
        return new PAGConfig.Builder()
                .appId(appId)
                .appIcon(PangleHelper.getAppIcon(context))
                .debugLog(LogUtil.isShowLog())
                .setChildDirected(coppa)
                .setDoNotSell(doNotSell)
                .setGDPRConsent(consent)
                .build();
    }

    /**
     * Binds banner impression and click events to the `unitId` and `requestId` captured at load
     * time, rather than looking the id up later as the full-screen listeners do.
     */
    private void setBannerInteractionListener(
            final String unitId,
            final String requestId,
            PAGBannerAd bannerAd) {
        bannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
            @Override
            public void onAdShowed() {
                LogUtil.i("ADSDK_PangleAdapter", "onAdImpression: " + unitId);
                // The `true` flag and the extras taken from the banner itself go with every banner
                // impression report.
                notifyAdShowReceived(unitId, requestId, true,
                        PangleHelper.getAdExtras(bannerAd));
            }

            @Override
            public void onAdClicked() {
                LogUtil.i("ADSDK_PangleAdapter", "onAdClicked: " + unitId);
                onAdClick(unitId, requestId);
            }

            // Banner dismissal is not forwarded, so no close notification is sent for banners.
            @Override
            public void onAdDismissed() {

            }
        });
    }

    /**
     * Only banner ads are destroyed here; any other object, including null, passes through with no
     * action.
     */
    @Override
    public void destroyPangleAd(Object ad) {
        if (ad instanceof PAGBannerAd) {
            ((PAGBannerAd) ad).destroy();
        }
    }

    /**
     * Reports the network request first, then hands the ad to `onLoadSuccess` only if it really is
     * a `PAGAppOpenAd`.
     */
    @Override
    public void loadAppOpenFromBid(String adUnitId, Object ad) {
        LogUtil.i("ADSDK_PangleAdapter", "loadInterBiddingAd: " + adUnitId);
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));
        // `instanceof` is false for null, so a missing ad and an ad of the wrong type both take
        // the "ad is null" error path.
        if (ad instanceof PAGAppOpenAd) {
            onLoadSuccess(ad, adUnitId, getAdRequestId(adUnitId),
                    PangleHelper.getAdExtras(ad));
        } else {
            notifyLoadError(adUnitId, getAdRequestId(adUnitId),
                    AdError.AdLoadFail.createExtraMsgError("ad is null"));
        }
    }

    /**
     * Starts an app-open bidding load; results arrive asynchronously through the listener as
     * `notifyBiddingFail` or `onBiddingSuccess`.
     */
    @Override
    public void loadAppOpenAd(String unitId) {
        LogUtil.i("ADSDK_PangleAdapter", "doLoadAppOpenAdBiddingRequest: " + unitId);
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        // The timeout is in milliseconds, so 5000 gives the load five seconds; only app-open
        // requests set a timeout, while the other formats keep the request's default.
        request.setTimeout(5000);
        PAGAppOpenAd.loadAd(unitId, request, new PAGAppOpenAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.i("ADSDK_PangleAdapter", "AppOpenAd onError: " + code);
                notifyBiddingFail(unitId, getAdRequestId(unitId), PangleHelper.toLoadError(code, message));
            }

            @Override
            public void onAdLoaded(final PAGAppOpenAd ad) {
                LogUtil.i("ADSDK_PangleAdapter", "AppOpenAd onAdLoaded: " + unitId);
                onBiddingSuccess(ad, unitId, getAdRequestId(unitId),
                        PangleHelper.getAdExtras(ad));
            }
        });
        // The bidding request is reported after `loadAd` has been started, whereas
        // `loadRewardedAd` and `createBannerLoad` report it before starting the load.
        notifyBiddingRequest(unitId, getAdRequestId(unitId));
    }

    /**
     * Returns a new set on each call, holding the fully qualified class names of the SDK
     * activities listed below; callers may change the returned set without affecting later calls.
     */
    @Override
    public HashSet<String> getAdShowActivitySet() {
        HashSet<String> activitySet = new HashSet<>();
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity");
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity");
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageLink2Activity");
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTDelegateActivity");
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity");
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity");
        // 普通激励
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity");
        // 沉浸激励
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity");
        //全屏视频
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity");
        //全屏视频
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity");
        //穿山甲插屏
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity");

        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity");
        //穿山甲通用广告
        activitySet.add("com.bytedance.sdk.openadsdk.activity.TTAdActivity");
        return activitySet;
    }

    @Override
    public String getPlatform() {
        return Platform.PANGLE.getName();
    }

    /**
     * A fixed string; the version is not read from the SDK at runtime, so it has to be kept in
     * step with the bundled SDK dependency by hand.
     */
    @Override
    public String getPlatformVersion() {
        return "6.4.0.6.63100";
    }

    /**
     * Unlike the other `FromBid` methods, this uses the request id carried by `requestAd` instead
     * of looking it up by unit id.
     */
    @Override
    public void loadBannerFromBid(RequestAd requestAd, Object ad) {
        String unitId = requestAd.getUnitId();
        String requestId = requestAd.getAdRequestId();
        LogUtil.i("ADSDK_PangleAdapter", "doLoadBannerBiddingAd：" + requestAd);
        notifyNetworkRequest(unitId, requestId);
        if (ad instanceof PAGBannerAd) {
            final PAGBannerAd loadedAd = (PAGBannerAd) ad;
            // The interaction listener is attached before `onLoadSuccess`, so impression and click
            // reports carry this request's ids.
            setBannerInteractionListener(unitId, requestId, loadedAd);
            onLoadSuccess(ad, unitId, requestId,
                    PangleHelper.getAdExtras(ad));
        } else {
            notifyLoadError(unitId, requestId,
                    AdError.AdLoadFail.createExtraMsgError("ad is null"));
        }
    }

    /**
     * Converts the mediation banner size with `PangleHelper` and reports the bidding request
     * before the load starts; no interaction listener is set here, because that happens in
     * `loadBannerFromBid`.
     */
    @Override
    public void createBannerLoad(final RequestAd requestAd, BannerSize bannerSize) {
        final String unitId = requestAd.getUnitId();
        final String requestId = requestAd.getAdRequestId();
        notifyBiddingRequest(unitId, requestId);
        PAGBannerSize pangleBannerSize = PangleHelper.toPangleBannerSize(bannerSize);
        final PAGBannerRequest bannerRequest = new PAGBannerRequest(pangleBannerSize);
        PAGBannerAd.loadAd(unitId, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.i("ADSDK_PangleAdapter", "banner bidding onError: " + code);
                notifyBiddingFail(unitId, requestId, PangleHelper.toLoadError(code, message));
            }

            @Override
            public void onAdLoaded(final PAGBannerAd adView) {
                LogUtil.i("ADSDK_PangleAdapter", "banner bidding onAdLoaded: " + unitId);
                onBiddingSuccess(adView, unitId, requestId,
                        PangleHelper.getAdExtras(adView));

            }
        });

    }

    /**
     * The outcome reaches `initListener` only through the SDK callback, as either `onSuccess` or a
     * converted init error; `initListener` is used without a null check, so callers must supply
     * one.
     */
    @Override
    public void initSdk(Application context, String appId,
                        Map<String, Object> map, final IInitListener initListener) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_PangleAdapter", "init pangle : " + appId);
        }
        PAGConfig config = createConfig(appId, context);
        PAGSdk.init(context, config, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                LogUtil.i("ADSDK_PangleAdapter", "init pangle success: ");
                initListener.onSuccess();
            }

            @Override
            public void fail(int code, String message) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_PangleAdapter", "init pangle fail: " + code);
                }
                // `PangleHelper` turns the SDK's numeric code and message into the mediation
                // layer's error type.
                initListener.onError(PangleHelper.toInitError(code, message));
            }
        });
    }

    /**
     * Follows the same pattern as the app-open path: a network request is always reported, and
     * success is reported only when the object is a `PAGInterstitialAd`.
     */
    @Override
    public void loadInterstitialFromBid(String adUnitId, Object ad) {
        LogUtil.i("ADSDK_PangleAdapter", "loadInterBiddingAd: " + adUnitId);
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));
        if (ad instanceof PAGInterstitialAd) {
            onLoadSuccess(ad, adUnitId, getAdRequestId(adUnitId),
                    PangleHelper.getAdExtras(ad));
        } else {
            notifyLoadError(adUnitId, getAdRequestId(adUnitId),
                    AdError.AdLoadFail.createExtraMsgError("ad is null"));
        }
    }

    /**
     * Uses a default `PAGInterstitialRequest` with no timeout set, and reports the bidding request
     * after starting the load.
     */
    @Override
    public void loadInterstitialAd(String unitId) {
        LogUtil.i("ADSDK_PangleAdapter", "doLoadInterstitialBiddingRequest: " + unitId);
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(unitId, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.i("ADSDK_PangleAdapter", "InterstitialAd onError: " + code);
                notifyBiddingFail(unitId, getAdRequestId(unitId), PangleHelper.toLoadError(code, message));
            }

            @Override
            public void onAdLoaded(final PAGInterstitialAd adView) {
                LogUtil.i("ADSDK_PangleAdapter", "InterstitialAd onAdLoaded: " + unitId);
                onBiddingSuccess(adView, unitId, getAdRequestId(unitId),
                        PangleHelper.getAdExtras(adView));

            }
        });

        notifyBiddingRequest(unitId, getAdRequestId(unitId));
    }

    /**
     * Reports success only for a real `PAGRewardedAd`; a null or foreign object becomes a load
     * error.
     */
    @Override
    public void loadRewardedFromBid(String adUnitId, Object ad) {
        LogUtil.i("ADSDK_PangleAdapter", "doLoadRewardBiddingAd：" + adUnitId);
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));
        if (ad instanceof PAGRewardedAd) {
            onLoadSuccess(ad, adUnitId, getAdRequestId(adUnitId),
                    PangleHelper.getAdExtras(ad));
        } else {
            notifyLoadError(adUnitId, getAdRequestId(adUnitId),
                    AdError.AdLoadFail.createExtraMsgError("ad is null"));
        }
    }

    /**
     * Here the bidding request is reported before `loadAd`, so it always precedes any load
     * callback.
     */
    @Override
    public void loadRewardedAd(String unitId) {
        notifyBiddingRequest(unitId, getAdRequestId(unitId));
        PAGRewardedRequest request = new PAGRewardedRequest();
        PAGRewardedAd.loadAd(unitId, request, new PAGRewardedAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.i("ADSDK_PangleAdapter", "doLoadRewardBiddingRequest onError: " + code);
                notifyBiddingFail(unitId, getAdRequestId(unitId), PangleHelper.toLoadError(code, message));
            }

            @Override
            public void onAdLoaded(final PAGRewardedAd rewardedAd) {
                LogUtil.i("ADSDK_PangleAdapter", "doLoadRewardBiddingRequest onAdLoaded: " + unitId);
                onBiddingSuccess(rewardedAd, unitId, getAdRequestId(unitId),
                        PangleHelper.getAdExtras(rewardedAd));
            }
        });
    }

    /**
     * The listener is set before `show()` so that the show callbacks are caught; the extras are
     * read once up front and reused for the impression report.
     */
    @Override
    public void displayAppOpen(final String unitId, final PAGAppOpenAd ad) {
        LogUtil.i("ADSDK_PangleAdapter", "showAppOpenAd: " + unitId);
        final Bundle extras = PangleHelper.getAdExtras(ad);
        ad.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
            @Override
            public void onAdShowed() {
                LogUtil.i("ADSDK_PangleAdapter", "AppOpenAd onAdShowed " + unitId);
                notifyAdShowReceived(unitId, getAdRequestId(unitId), true, extras);
            }

            @Override
            public void onAdClicked() {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_PangleAdapter", "AppOpenAd onAdClicked " + unitId);
                }
                onAdClick(unitId, getAdRequestId(unitId));
            }

            @Override
            public void onAdDismissed() {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_PangleAdapter", "AppOpenAd onAdDismissed " + unitId);
                }
                // A close event carries an empty `Bundle`, not the ad extras.
                notifyAdClose(unitId, getAdRequestId(unitId), new Bundle());
            }
        });

        // `show()` needs an `Activity`; when `getHomeActivity()` returns null, the ad is not shown
        // and a show error is reported instead, although the listener stays attached.
        Activity act = getHomeActivity();
        if (act != null) {
            ad.show(act);
            notifyCallAdShow(unitId, getAdRequestId(unitId), false);
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("home activity is null"));
        }
    }

    /**
     * A missing banner view is reported as a show error and the method returns before touching the
     * container.
     */
    @Override
    public void displayBanner(String unitId, PAGBannerAd bannerAd, ViewGroup bannerContainer) {
        if (bannerAd.getBannerView() != null) {
            bannerAd.getBannerView().setVisibility(View.VISIBLE);
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("adview is null"));
            return;
        }

        // The container is made visible because the added banner would not appear inside a hidden
        // parent.
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        // Clears earlier content so that the container holds only this banner.
        bannerContainer.removeAllViews();
        //  将bannerView加载到bannerContainer
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // A view can have only one parent, and `addView` throws `IllegalStateException` otherwise,
        // so the banner is detached first; `removeAllViews` also removes any siblings it had in
        // that old parent.
        if (bannerAd.getBannerView().getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerAd.getBannerView().getParent()).removeAllViews();
        }
        bannerContainer.addView(bannerAd.getBannerView(), params);
        // This marks only that show was called; the real impression arrives later through
        // `setBannerInteractionListener`'s `onAdShowed`.
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);


    }

    /**
     * Follows the same listener-then-show sequence as `displayAppOpen`, including the null
     * home-activity error path.
     */
    @Override
    public void displayInterstitial(String unitId, PAGInterstitialAd interstitialAd) {
        LogUtil.i("ADSDK_PangleAdapter", "showInterstitialAd: " + unitId);
        final Bundle extras = PangleHelper.getAdExtras(interstitialAd);
        interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
            @Override
            public void onAdShowed() {
                LogUtil.i("ADSDK_PangleAdapter", "InterstitialAd onAdShowed " + unitId);
                notifyAdShowReceived(unitId, getAdRequestId(unitId), true, extras);
            }

            @Override
            public void onAdClicked() {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_PangleAdapter", "InterstitialAd onAdClicked " + unitId);
                }
                onAdClick(unitId, getAdRequestId(unitId));
            }

            @Override
            public void onAdDismissed() {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_PangleAdapter", "InterstitialAd onAdDismissed " + unitId);
                }
                notifyAdClose(unitId, getAdRequestId(unitId), new Bundle());
            }

        });

        Activity act = getHomeActivity();
        if (act != null) {
            interstitialAd.show(act);
            notifyCallAdShow(unitId, getAdRequestId(unitId), false);
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("home activity is null"));
        }
    }

    /**
     * The same extras bundle is sent with both the impression and the reward-completed
     * notifications.
     */
    @Override
    public void displayRewarded(String unitId, PAGRewardedAd rewardedAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_PangleAdapter", "showAppOpenAd: " + unitId);
        }
        final Bundle extras = PangleHelper.getAdExtras(rewardedAd);
        rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
            @Override
            public void onAdShowed() {
                LogUtil.i("ADSDK_PangleAdapter", "reward onAdShowed " + unitId);
                notifyAdShowReceived(unitId, getAdRequestId(unitId), true, extras);
            }

            @Override
            public void onAdClicked() {
                LogUtil.i("ADSDK_PangleAdapter", "reward onAdClicked " + unitId);
                onAdClick(unitId, getAdRequestId(unitId));
            }

            @Override
            public void onAdDismissed() {
                LogUtil.i("ADSDK_PangleAdapter", "reward onAdDismissed " + unitId);
                notifyAdClose(unitId, getAdRequestId(unitId), new Bundle());
            }

            // A reward failure is not forwarded; only a granted reward notifies the mediation
            // layer.
            @Override
            public void onUserEarnedRewardFail(int i, String s) {
            }

            @Override
            public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                // Completion is reported whenever the SDK grants the reward; the `PAGRewardItem`
                // contents are not passed on.
                notifyRewardedVideoCompleted(unitId, getAdRequestId(unitId), extras);
            }
        });

        // The ad is shown only when a home activity exists; otherwise a show error is reported.
        Activity act = getHomeActivity();
        if (act != null) {
            rewardedAd.show(act);
            notifyCallAdShow(unitId, getAdRequestId(unitId), false);
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("home activity is null"));
        }
    }

    /**
     * Looks up the cached ad for this unit and returns silently if there is none; the cached
     * object is cast to `PAGClientBidding`.
     */
    @Override
    public void setBiddingResult(String adUnitId, boolean isWin, ResponseBidResult result) {
        // Any `Throwable`, including a `ClassCastException` when the cached object is not a
        // `PAGClientBidding`, is caught and dropped, so bidding feedback never throws to the
        // caller.
        try {
            Object ad = biddingAdCache.get(adUnitId);
            if (ad == null) {
                return;
            }
            PAGClientBidding bidding = (PAGClientBidding) ad;
            if (isWin) {
                // On a win, the SDK receives the value from `getSecondEcpm()`; on a loss, it
                // receives the winning eCPM, the fixed reason string and the winning platform
                // name.
                bidding.win(result.getSecondEcpm());
            } else {
                bidding.loss(result.getWinEcpm(), "102", result.getWinPlatform());
            }
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_PangleAdapter", "setBiddingResult：" + "adUnitId：" + adUnitId + " success：" +
                        isWin + " Platform：" + result.getWinPlatform() + " ecpm：" + result.getSecondEcpm());
            }
        } catch (Throwable e) {
        }
    }
}
