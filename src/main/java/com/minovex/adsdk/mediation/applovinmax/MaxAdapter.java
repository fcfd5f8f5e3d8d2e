/*
 * Adapts the AppLovin MAX SDK to the SDK's mediation base class. It builds banner, interstitial
 * and rewarded MAX objects for a unit id, shows them, and turns MAX callbacks into the inherited
 * notify events. Each create method needs a current activity and applies retry and test-mode
 * extras from the config map. It then wires revenue and lifecycle listeners and asks ApsAdLoader
 * for an Amazon bid first; loadAd is called only from that loader's skip, failure or success
 * callback, with any APS result attached as a local extra. Banner events are keyed by ids from
 * MaxAdUtils, looked up by unit id and network placement, while fullscreen events use
 * getAdRequestIdFor(adUnitId).
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashSet;
import java.util.Map;

/**
 * Overrides the typed hooks of MaxMediationAdapter with MAX ad objects. All event reporting goes
 * through inherited notify methods, so the class holds no state of its own beyond the log tag.
 */
public class MaxAdapter extends MaxMediationAdapter {

    /**
     * Tag for every LogUtil call here. Most calls are wrapped in LogUtil.isShowLog(), so their
     * string concatenation is skipped when logging is off.
     */
    private static final String TAG = "ADSDK_ApplovinMax";

    /**
     * Static, so it can be called without an adapter instance. Opens MAX's mediation debugger for
     * the SDK instance obtained from the given activity.
     */
    public static void openMediationDebugger(Activity context) {
        AppLovinSdk.getInstance(context).showMediationDebugger();
    }

    /**
     * Hides an attached banner and stops its refresh, so it does not fetch new creatives while
     * hidden. A view with no parent is left alone; onAdLoaded already stops refresh for such
     * views, and showBannerView restarts it.
     */
    @Override
    public void pauseBannerView(MaxAdView bannerView) {
        if (bannerView.getParent() == null) {
            return;
        }
        bannerView.setVisibility(View.GONE);
        bannerView.stopAutoRefresh();
        LogUtil.i(TAG, "pauseBanner");
    }

    /**
     * Inverse of pauseBannerView, applied only to attached views. An unattached banner comes back
     * through showBannerView instead, which attaches it and starts refresh itself.
     */
    @Override
    public void resumeBannerView(MaxAdView bannerView) {
        if (bannerView.getParent() == null) {
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        bannerView.startAutoRefresh();
        LogUtil.i(TAG, "resumeBanner");
    }

    /**
     * Name from the Platform enum that identifies this adapter.
     */
    @Override
    public String getPlatform() {
        return Platform.APPLOVINMAX.getName();
    }

    /**
     * Fixed string literal. It is not queried from AppLovinSdk at runtime, so it only changes when
     * this literal is edited.
     */
    @Override
    public String getPlatformVersion() {
        return "11.9.0.45320";
    }

    /**
     * Creates a MAX banner view and starts its load, but does not attach it; the caller later
     * passes it to showBannerView. Returns null with no load when there is no current activity.
     * The view can be returned while still waiting on the APS step, because loadAd runs from the
     * ApsAdLoader callback.
     */
    @Override
    public MaxAdView createBannerView(String adUnitId, Map<String, Object> configMap) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadBannerAd：" + adUnitId);
        }

        // MaxAdView is built with an activity. Without one, nothing is created and no load events
        // fire for this request.
        Activity activity = currentActivity();
        if (activity == null) return null;

        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadBannerAd：" + activity.getLocalClassName());
        }

        // 初始化横幅广告
        MaxAdView adView = new MaxAdView(adUnitId, activity);
        // Centres the creative inside the view, whose width is MATCH_PARENT and can be wider than
        // the creative.
        adView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // 禁用立即重试
        if (MaxAdUtils.isImmediateRetry(configMap)) {
            // Set only when MaxAdUtils.isImmediateRetry is true for this config. It switches off
            // MAX's own automatic retries, so a failed load ends at the notifyLoadError event
            // below.
            adView.setExtraParameter("disable_auto_retries", "true");
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable banner auto retry, adUnitId:" + adUnitId);
            }
        }

        // 设置测试广告
        if (BaseMinovexAd.isTestMode()) {
            // Only in BaseMinovexAd test mode; the flag travels with the ad as a local extra
            // parameter.
            adView.setLocalExtraParameter("pm_test_mode", true);
        }

        // Height is MAX's adaptive banner height for this activity, given in dp and converted to
        // pixels. For example, 50 dp on a screen of density 3.0 gives heightPx 150. The width
        // fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        adView.setLayoutParams(layoutParams);
        // Requests an adaptive banner, matching the adaptive height reserved in the layout params
        // above.
        adView.setExtraParameter("adaptive_banner", "true");

        // Resolved once before the listeners, so every bundle built in the callbacks carries the
        // same APS unit id that ApsAdLoader.loadBanner receives.
        final String apsAdUnitId = ApsAdLoader.getApsAdUnitId(AdType.BANNER, configMap);

        // A banner has no explicit show call and refreshes on its own, so each paid impression
        // counts as a display. This callback emits the show, show-received and action events under
        // the uuid looked up by unit id and network placement.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onAdRevenuePaid "
                            + adUnitId + "ecpm：" + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                // 广播开始展示广告事件
                String uuid = MaxAdUtils.getOrCreateUuid(adUnitId, ad.getNetworkPlacement());
                // Events go out in order: show, then show-received with the ad bundle, then the
                // action with the revenue bundle. All three share one uuid.
                notifyAdShow(adUnitId, uuid, false);
                // 广播开始展示广告事件2
                notifyAdShowReceived(adUnitId, uuid, false, MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
                // 广播展示广告结果事件
                notifyAdAction(1, adUnitId, uuid, MaxAdUtils.buildRevenueBundle(ad, apsAdUnitId));
            }
        });

        // 设置监听器
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // 配置自动刷新
                if (adView.getParent() == null) {
                    // A banner that finishes loading before it is attached stops refreshing, so it
                    // does not cycle creatives off-screen. showBannerView starts refresh again
                    // once the view is added to a container.
                    adView.stopAutoRefresh();
                }
                // Stores an id for this unit and placement before reading it back with
                // getOrCreateUuid. The revenue, click and display-failure callbacks use the same
                // lookup.
                MaxAdUtils.putUuid(adUnitId, ad.getNetworkPlacement());
                String uuid = MaxAdUtils.getOrCreateUuid(adUnitId, ad.getNetworkPlacement());
                // For banners, the network-request event is emitted only when a load result
                // arrives, here and in onAdLoadFailed. The interstitial and rewarded paths emit it
                // right after calling loadAd.
                notifyNetworkRequest(adUnitId, uuid);
                notifyLoadSuccess(adUnitId, uuid, MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onLoad " + adUnitId);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onAdClicked " + adUnitId);
                }
                String uuid = MaxAdUtils.getOrCreateUuid(adUnitId, ad.getNetworkPlacement());
                notifyAdClick(adUnitId, uuid, MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onAdDisplayFailed " + adUnitId);
                }
                String uuid = MaxAdUtils.getOrCreateUuid(adUnitId, ad.getNetworkPlacement());
                // A display failure reports both the MaxError converted to an AdError and a bundle
                // built from the ad, the APS unit id and that error.
                notifyShowErrorDetail(adUnitId, uuid, MaxAdUtils.toAdError(error), MaxAdUtils.buildErrorBundle(ad, apsAdUnitId, error));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onAdLoadFailed " + error);
                }
                // With no MaxAd there is no network placement to key an id on, so a fresh random
                // id is used. The request and error events share it, but it is not stored through
                // putUuid.
                String uuid = MaxAdUtils.randomId();
                notifyNetworkRequest(adUnitId, uuid);
                notifyLoadError(adUnitId, uuid, MaxAdUtils.toAdError(error));
            }

            // Display, hide, expand and collapse are no-ops for banners; impressions are reported
            // from the revenue callback instead.
            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });

        // aps优先拉取，完成后再拉取max
        ApsAdLoader.loadBanner(apsAdUnitId, new ApsAdLoader.ApsLoadListener() {
            // Each of the three callbacks ends in adView.loadAd, so the MAX request starts only
            // after the APS step reports back. onSkip loads without any Amazon data attached.
            @Override
            public void onSkip() {
                // 未配置，则直接拉取广告
                adView.loadAd();
            }

            // The APS error is attached as a local extra before loading, so the MAX request still
            // goes out and carries the failed bid.
            @Override
            public void onFailure(@NonNull AdError adError) {
                // 拉取aps打标广告失败，拉取max广告
                adView.setLocalExtraParameter("amazon_ad_error", adError);
                adView.loadAd();
            }

            // The APS bid response is attached as a local extra before loadAd, so it is part of
            // the MAX request.
            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                // 拉取成功，通知max拉取打标广告
                adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                adView.loadAd();
            }
        });
        // Returned before any load result; outcomes arrive later through the listeners set above.
        return adView;
    }

    /**
     * Same APS-then-MAX flow as createBannerView, for an interstitial. Events use
     * getAdRequestIdFor(adUnitId) instead of MaxAdUtils uuids, so one id covers this unit's load,
     * show, click and close. Returns null with no current activity.
     */
    @Override
    public MaxInterstitialAd createInterstitialAd(String adUnitId, Map<String, Object> configMap) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadInterAd：" + adUnitId);
        }

        // Without an activity, no MaxInterstitialAd is built and no events are emitted.
        Activity activity = currentActivity();
        if (activity == null) return null;

        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadInterAd：" + activity.getLocalClassName());
        }

        final String apsAdUnitId = ApsAdLoader.getApsAdUnitId(AdType.INTERSTITIAL, configMap);

        // A new MaxInterstitialAd is created on every call, unlike the rewarded path, which asks
        // MAX for the instance for the unit.
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // 禁用立即重试
        if (MaxAdUtils.isImmediateRetry(configMap)) {
            interstitialAd.setExtraParameter("disable_auto_retries", "true");
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable inter auto retry, adUnitId:" + adUnitId);
            }
        }
        // 设置测试广告
        if (BaseMinovexAd.isTestMode()) {
            interstitialAd.setLocalExtraParameter("pm_test_mode", true);
        }

        // Revenue emits only show-received and the action event. The plain show event is sent by
        // showInterstitial right after showAd.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdRevenuePaid "
                            + adUnitId + " ecpm：" + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                // 广播展示广告事件2
                notifyAdShowReceived(adUnitId, getAdRequestIdFor(adUnitId), false, MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
                // 广播展示广告结果事件
                notifyAdAction(1, adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildRevenueBundle(ad, apsAdUnitId));
            }
        });

        // 设置监听器
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdLoaded " + adUnitId + " ecpm："
                            + ad.getRevenue() + " precision：" + ad.getRevenuePrecision());
                }
                // Load success carries the output of buildRevenueBundle, while banner load success
                // carries buildAdBundle.
                notifyLoadSuccess(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildRevenueBundle(ad, apsAdUnitId));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Only logged. Display is reported by showInterstitial and by the revenue
                // callback.
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdClicked " + adUnitId);
                }
                notifyAdClick(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdHidden " + adUnitId);
                }
                // Hiding the fullscreen ad is reported as a close, under the same request id used
                // for the show.
                notifyAdClose(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdDisplayFailed " + adUnitId);
                }
                notifyShowErrorDetail(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.toAdError(error), MaxAdUtils.buildErrorBundle(ad, apsAdUnitId, error));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdLoadFailed " + adUnitId);
                }
                // This adUnitId is the callback's own parameter, supplied by MAX, not the variable
                // from the enclosing method.
                notifyLoadError(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.toAdError(error));
            }
        });

        // aps优先拉取，完成后再拉取max
        ApsAdLoader.loadInterstitial(apsAdUnitId, new ApsAdLoader.ApsLoadListener() {
            @Override
            public void onSkip() {
                // 未配置，则直接拉取广告
                interstitialAd.loadAd();
                // The network request is reported right after loadAd starts, under the same
                // request id, whichever APS outcome led here.
                notifyNetworkRequest(adUnitId, getAdRequestIdFor(adUnitId));
            }

            @Override
            public void onFailure(@NonNull AdError adError) {
                // 拉取aps打标广告失败，拉取max广告
                interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                interstitialAd.loadAd();
                notifyNetworkRequest(adUnitId, getAdRequestIdFor(adUnitId));
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                // 拉取成功，通知max拉取打标广告
                interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                interstitialAd.loadAd();
                notifyNetworkRequest(adUnitId, getAdRequestIdFor(adUnitId));
            }
        });

        return interstitialAd;
    }

    /**
     * Same flow as createInterstitialAd, except that the ad object comes from
     * MaxRewardedAd.getInstance and reward events are reported. Returns null with no current
     * activity.
     */
    @Override
    public MaxRewardedAd createRewardedAd(String adUnitId, Map<String, Object> configMap) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadRewardAd：" + adUnitId);
        }

        Activity activity = currentActivity();
        if (activity == null) return null;

        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadRewardAd：" + activity.getLocalClassName());
        }

        // Resolved with AdType.REWARDED, so the rewarded slot can have its own APS unit id in the
        // config.
        final String apsAdUnitId = ApsAdLoader.getApsAdUnitId(AdType.REWARDED, configMap);

        // 获得已有激励广告，如果没有再创建一个新的
        MaxRewardedAd rewardAd = MaxRewardedAd.getInstance(adUnitId, activity);
        // 禁用立即重试
        if (MaxAdUtils.isImmediateRetry(configMap)) {
            rewardAd.setExtraParameter("disable_auto_retries", "true");
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable reward auto retry, adUnitId:" + adUnitId);
            }
        }
        // 设置测试广告
        if (BaseMinovexAd.isTestMode()) {
            rewardAd.setLocalExtraParameter("pm_test_mode", true);
        }

        // The rewarded object comes from getInstance for the unit, so each call sets the retry
        // flag, the test flag and both listeners again on that object.
        rewardAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdRevenuePaid "
                            + adUnitId + " ecpm：" + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                // 广播展示广告事件2
                notifyAdShowReceived(adUnitId, getAdRequestIdFor(adUnitId), false, MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
                // 广播展示广告结果事件
                notifyAdAction(1, adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildRevenueBundle(ad, apsAdUnitId));
            }
        });

        // 设置激励广告监听器
        rewardAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdLoaded " + adUnitId + " ecpm："
                            + ad.getRevenue() + " precision：" + ad.getRevenuePrecision());
                }
                // As with interstitials, load success carries the revenue bundle and the id from
                // getAdRequestIdFor.
                notifyLoadSuccess(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildRevenueBundle(ad, apsAdUnitId));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdHidden " + adUnitId);
                }
                notifyAdClose(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdDisplayFailed " + adUnitId);
                }
                notifyShowErrorDetail(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.toAdError(error), MaxAdUtils.buildErrorBundle(ad, apsAdUnitId, error));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdClicked " + adUnitId);
                }
                notifyAdClick(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdLoadFailed " + adUnitId);
                }
                notifyLoadError(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.toAdError(maxError));
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onUserRewarded " + adUnitId);
                }
                // The reward event is sent only from onUserRewarded. The video start and
                // completion callbacks below are empty, so a granted reward is the only completion
                // signal.
                notifyRewardedCompleted(adUnitId, getAdRequestIdFor(adUnitId), MaxAdUtils.buildAdBundle(ad, apsAdUnitId));
            }
        });

        // aps优先拉取，完成后再拉取max
        ApsAdLoader.loadReward(apsAdUnitId, new ApsAdLoader.ApsLoadListener() {
            @Override
            public void onSkip() {
                // 未配置，则直接拉取广告
                rewardAd.loadAd();
                // The network request is reported after loadAd in every branch, with the request
                // id for this unit.
                notifyNetworkRequest(adUnitId, getAdRequestIdFor(adUnitId));
            }

            @Override
            public void onFailure(@NonNull AdError adError) {
                // 拉取aps打标广告失败，拉取max广告
                rewardAd.setLocalExtraParameter("amazon_ad_error", adError);
                rewardAd.loadAd();
                notifyNetworkRequest(adUnitId, getAdRequestIdFor(adUnitId));
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                // 拉取成功，通知max拉取打标广告
                rewardAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                rewardAd.loadAd();
                notifyNetworkRequest(adUnitId, getAdRequestIdFor(adUnitId));
            }
        });

        return rewardAd;
    }

    /**
     * Shows a banner by clearing the target container and adding the view to it, so a container
     * holds only this banner afterwards. It also makes the view visible and restarts refresh,
     * because pauseBannerView or onAdLoaded may have stopped them.
     */
    @Override
    public void showBannerView(String adUnitId, MaxAdView maxAdView, ViewGroup viewGroup) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showBanner: " + adUnitId);
        }
        // Ad View也可能关闭，需要重新设置可见
        maxAdView.setVisibility(View.VISIBLE);
        maxAdView.startAutoRefresh();
        // The container is made visible as well, since the caller may have hidden it.
        if (viewGroup.getVisibility() != View.VISIBLE) {
            viewGroup.setVisibility(View.VISIBLE);
        }
        viewGroup.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Required before addView, because Android throws IllegalStateException when a view that
        // already has a parent is added elsewhere. This clears every child of the old parent, not
        // only the banner.
        if (maxAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maxAdView.getParent()).removeAllViews();
        }
        // Full width, height wrapping content, centred. These params replace the ones set in
        // createBannerView.
        viewGroup.addView(maxAdView, params);
    }

    /**
     * Calls showAd with no readiness check here; readiness is exposed through isAdValid.
     */
    @Override
    public void showInterstitial(String adUnitId, MaxInterstitialAd maxInterstitialAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showInterAd: " + adUnitId);
        }
        maxInterstitialAd.showAd();
        // The show event is sent as soon as showAd returns, before MAX's onAdDisplayed callback,
        // under the unit's request id.
        notifyAdShow(adUnitId, getAdRequestIdFor(adUnitId), false);
    }

    /**
     * Same as showInterstitial: showAd, then an immediate show event under the unit's request id.
     */
    @Override
    public void showRewardedAd(String adUnitId, MaxRewardedAd maxRewardedAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showRewardAd: " + adUnitId);
        }
        maxRewardedAd.showAd();
        notifyAdShow(adUnitId, getAdRequestIdFor(adUnitId), false);
    }

    /**
     * Builds a new set on every call, holding fully qualified activity class names that ad SDKs
     * launch. They include MAX's own fullscreen, web view and debugger screens and those of
     * mediated networks. Despite the variable name, the entries are class names, and any repeated
     * entry would collapse in the HashSet.
     */
    @Override
    public HashSet<String> getExternalActivities() {
        HashSet<String> packageNames = new HashSet<>();
        //Criteo
        packageNames.add("com.criteo.publisher.CriteoInterstitialActivity");
        packageNames.add("com.yahoo.ads.webview.MRAIDExpandedActivity");
        packageNames.add("com.yahoo.ads.interstitialvastadapter.VASTActivity");
        packageNames.add("com.yahoo.ads.interstitialwebadapter.WebViewActivity");
        packageNames.add("com.yandex.mobile.ads.common.AdActivity");
        packageNames.add("com.my.target.common.MyTargetActivity");
        packageNames.add("com.inmobi.ads.rendering.InMobiAdActivity");
        //IronSource
        packageNames.add("com.ironsource.sdk.controller.ControllerActivity");
        packageNames.add("com.ironsource.sdk.controller.InterstitialActivity");
        packageNames.add("com.ironsource.sdk.controller.OpenUrlActivity");
        //Tapjoy
        packageNames.add("com.tapjoy.TJAdUnitActivity");
        packageNames.add("com.tapjoy.mraid.view.ActionHandler");
        packageNames.add("com.tapjoy.mraid.view.Browser");
        packageNames.add("com.tapjoy.TJContentActivity");
        //Vungle
        packageNames.add("com.vungle.warren.ui.VungleActivity");
        //Charboost
        packageNames.add("com.chartboost.sdk.view.CBImpressionActivity");

        packageNames.add("com.google.android.gms.auth.api.signin.internal.SignInHubActivity");

        //Max
        packageNames.add("com.applovin.adview.AppLovinFullscreenActivity");
        packageNames.add("com.applovin.sdk.AppLovinWebViewActivity");
        packageNames.add("com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity");
        packageNames.add("com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity");
        packageNames.add("com.applovin.mediation.MaxDebuggerActivity");
        packageNames.add("com.applovin.mediation.MaxDebuggerDetailActivity");
        packageNames.add("com.applovin.mediation.MaxDebuggerMultiAdActivity");
        packageNames.add("com.applovin.mediation.MaxDebuggerAdUnitsListActivity");
        packageNames.add("com.applovin.mediation.MaxDebuggerAdUnitDetailActivity");
        packageNames.add("com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity");
        packageNames.add("com.applovin.mediation.MaxDebuggerTestModeNetworkActivity");
        packageNames.add("com.applovin.creative.MaxCreativeDebuggerActivity");
        packageNames.add("com.applovin.creative.MaxCreativeDebuggerDisplayedAdActivity");

        packageNames.add("com.google.android.gms.common.api.GoogleApiActivity");

        //MF
        packageNames.add("com.mobilefuse.sdk.MobileFuseFullscreenActivity");
        packageNames.add("com.mobilefuse.sdk.MobileFuseFullscreenTransparentActivity");
        packageNames.add("com.mobilefuse.sdk.experimental.NativeInterstitialActivity");
        //Admob
        packageNames.add("com.google.android.gms.ads.AdActivity");
        packageNames.add("com.google.android.gms.ads.OutOfContextTestingActivity");
        //Fan
        packageNames.add("com.facebook.ads.AudienceNetworkActivity");
        //Unity
        packageNames.add("com.unity3d.services.ads.adunit.AdUnitActivity");
        packageNames.add("com.unity3d.services.ads.adunit.AdUnitTransparentActivity");
        packageNames.add("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity");
        packageNames.add("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity");
        //smaato
        packageNames.add("com.smaato.sdk.rewarded.view.RewardedInterstitialAdActivity");
        packageNames.add("com.smaato.sdk.interstitial.view.InterstitialAdActivity");
        packageNames.add("com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity");

        //穿山甲控件
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageLink2Activity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTDelegateActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity");
        packageNames.add("com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity");


        // Pubmatic
        packageNames.add("com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity");
        packageNames.add("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity");

        packageNames.add("com.mobilefuse.sdk.ad.rendering.splashad.MobileFuseSplashAdActivity");
        packageNames.add("com.pubmatic.sdk.common.browser.POBInternalBrowserActivity");

        // Amazon
        packageNames.add("com.amazon.device.ads.DTBInterstitialActivity");
        packageNames.add("com.amazon.device.ads.DTBAdActivity");
        packageNames.add("com.amazon.aps.ads.activity.ApsInterstitialActivity");

        //Inneractive
        packageNames.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        packageNames.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        packageNames.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        packageNames.add("com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity");
        packageNames.add("com.fyber.inneractive.sdk.activities.FyberReportAdActivity");

        //Mintegral
        packageNames.add("com.mbridge.msdk.interstitial.view.MBInterstitialActivity");
        packageNames.add("com.mbridge.msdk.reward.player.MBRewardVideoActivity");
        packageNames.add("com.mbridge.msdk.activity.MBCommonActivity");
        packageNames.add("com.mbridge.msdk.out.LoadingActivity");

        //Bidmachine
        packageNames.add("io.bidmachine.nativead.view.VideoPlayerActivity");

        //pubnative
        packageNames.add("net.pubnative.lite.sdk.consent.UserConsentActivity");
        packageNames.add("net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity");
        packageNames.add("net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity");
        packageNames.add("net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity");
        packageNames.add("net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity");

        packageNames.add("com.explorestack.iab.mraid.MraidActivity");
        packageNames.add("com.explorestack.iab.mraid.MraidDialogActivity");
        packageNames.add("com.explorestack.iab.vast.activity.VastActivity");

        // A fresh set is returned each time, so changes made by a caller do not carry into the
        // next call.
        return packageNames;
    }

    /**
     * Delegates to MaxSdkInitializer.init with the application, the config map and the callback;
     * appId is not passed on.
     */
    @Override
    public void initSdk(Application context, String appId, Map<String, Object> configMap, IInitListener callback) {
        MaxSdkInitializer.init(context, configMap, callback);
    }

    /**
     * Readiness for fullscreen ads comes from MAX's isReady.
     */
    @Override
    public boolean isAdValid(Object ad) {
        if (ad instanceof MaxInterstitialAd) {
            return ((MaxInterstitialAd) ad).isReady();
        }
        if (ad instanceof MaxRewardedAd) {
            return ((MaxRewardedAd) ad).isReady();
        }
        // Banners, null and any other type give false; instanceof is false for null.
        return false;
    }
}
