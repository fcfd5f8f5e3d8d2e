/*
 * Adapter for the MSP SDK. initSdk checks the configured key and the numeric app id, then
 * initialises the SDK and reports the outcome to an IInitListener. loadNativeAd and
 * loadInterstitialAd each build an AdRequest, start an AdLoader and turn its listener events into
 * load, impression, click and close notifications, passing a loaded MSPAd to storeLoadedAd.
 * showNativeAd and showInterstitial display an ad the caller passes in, either inside a container
 * view or over the home activity.
 */
package com.minovex.adsdk.mediation.msp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.DeviceUtil;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;
import com.almevia.msp.api.AdFormat;
import com.almevia.msp.api.AdLoader;
import com.almevia.msp.api.AdRequest;
import com.almevia.msp.api.BannerAdView;
import com.almevia.msp.api.InterstitialAd;
import com.almevia.msp.api.MSPAd;
import com.almevia.msp.api.MSPInitStatus;
import com.almevia.msp.api.MSPInitializationParameters;
import com.almevia.msp.api.NativeAd;
import com.almevia.msp.api.NativeAdView;
import com.almevia.msp.api.NativeAdViewBinder;
import com.almevia.msp.util.Logger;
import com.almevia.prebidadapter.MSP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import support.AdLayouts;
import support.AdViewIds;
import support.ImpressionTracker;
import support.MspAdHelper;

public class MspAdapter extends MspMediationAdapter {

    private static final String TAG = "ADSDK_MspAdapter";

    private String appKey;
    /**
     * -1 means no valid app id has been parsed; initSdk rejects any negative value.
     */
    private int appId = -1;

    /**
     * Generic init failure, used when appKey or appId fails validation.
     */
    private static void notifyInitError(IInitListener iInitListener) {
        iInitListener.onError(AdError.AdapterInitFail.createExtraMsgError("appKey or appId error"));
    }

    private static void notifyInitSuccess(IInitListener iInitListener) {
        iInitListener.onSuccess();
    }

    private static void notifyInitErrorMsg(IInitListener iInitListener, String msg) {
        iInitListener.onError(AdError.AdapterInitFail.createExtraMsgError(msg));
    }

    @Override
    public void initSdk(Application application, String appId, Map<String, Object> config, IInitListener iInitListener) {
        // A missing key leaves appKey empty. A non-string value throws ClassCastException, and a
        // non-numeric appId throws NumberFormatException; the catch swallows these, so the check
        // below rejects the config instead. For example, appId "abc" leaves this.appId at its
        // earlier value, which is -1 on a fresh instance.
        try {
            appKey = config.containsKey("appKey") ? (String) config.get("appKey") : "";
            this.appId = Integer.parseInt(appId);
        } catch (Throwable throwable) {

        }
        // The failure is delivered on the UI thread, and initialisation stops before the SDK is
        // touched.
        if (TextUtils.isEmpty(appKey) || this.appId < 0) {
            ThreadUtils.runOnUiThread(() -> notifyInitError(iInitListener));
            return;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "init msp appId = " + this.appId);
        }
        // Settings handed to the SDK. The app id and key come from initSdk, the consent answers
        // and the test flag are fixed constants, the auction host is hard-coded, and the two
        // remaining hosts use the interface's default implementations.
        MSPInitializationParameters params = new MSPInitializationParameters() {
            @Override
            public int getAppId() {
                return MspAdapter.this.appId;
            }

            @NonNull
            @Override
            public String getConsentString() {
                return "";
            }

            @NonNull
            @Override
            public String getMesHostUrl() {
                return MSPInitializationParameters.DefaultImpls.getMesHostUrl(this);
            }

            @NonNull
            @Override
            public String getNovaServerApiHost() {
                return MSPInitializationParameters.DefaultImpls.getNovaServerApiHost(this);
            }

            @Override
            public int getOrgId() {
                return 1060;
            }

            @NonNull
            @Override
            public Map<String, Object> getParameters() {
                return new HashMap<>();
            }

            @NonNull
            @Override
            public String getPrebidAPIKey() {
                // Reads the field at call time, so the SDK receives the key parsed in initSdk.
                return appKey;
            }

            @NonNull
            @Override
            public String getPrebidHostUrl() {
                return "https://msp.newsbreak.com/openrtb2/auction";
            }

            @Override
            public boolean hasUserConsent() {
                return true;
            }

            @Override
            public boolean isAgeRestrictedUser() {
                return false;
            }

            @Override
            public boolean isDoNotSell() {
                return false;
            }

            @Override
            public boolean isInTestMode() {
                return false;
            }
        };
        if (BaseMinovexAd.isShowLog()) {
            Logger.INSTANCE.setLogLevel(2);
        } else {
            Logger.INSTANCE.setLogLevel(Integer.MAX_VALUE);
        }
        // initSdk returns before the outcome is known; iInitListener hears back only through
        // handleInitResult.
        MSP.INSTANCE.init(application, params, (initStatus, message) -> {
            handleInitResult(iInitListener, initStatus, message);
        }, false);

    }

    /**
     * A success notifies the listener on the UI thread. Any other status passes the SDK's message
     * to onError through runOnIOThread, so a listener cannot rely on failures arriving on the UI
     * thread.
     */
    private static void handleInitResult(IInitListener iInitListener, MSPInitStatus initStatus, String message) {
        if (initStatus == MSPInitStatus.SUCCESS) {
            LogUtil.i(TAG, "init msp success: ");
            ThreadUtils.runOnUiThread(() -> notifyInitSuccess(iInitListener));
        } else {
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "init msp fail: " + message);
            }
            ThreadUtils.runOnIOThread(() -> notifyInitErrorMsg(iInitListener, message));
        }
    }

    @Override
    public String getPlatform() {
        return Platform.MSP.getName();
    }

    @Override
    public String getPlatformVersion() {
        return "2.7.1.63100";
    }

    @Override
    public void loadNativeAd(String unitId, String requestId, Map<String, Object> extras) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadNativeAd：" + unitId);
        }
        Context ctx = getApplicationCtx();
        // The adaptive size uses the full screen width, in dp, for the current orientation.
        com.google.android.gms.ads.AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx,
                (int) (DeviceUtil.getScreenWidthPx(ctx) / ctx.getResources().getDisplayMetrics().density));

        // Example: a screen 1080 px wide at density 2.75 gives 392 dp, since 392.7 is truncated by
        // the int cast. That adaptive size travels with the request alongside the fixed size
        // chosen below.
        AdRequest.Builder builder = new AdRequest.Builder(AdFormat.MULTI_FORMAT)
                .setContext(getApplicationCtx())
                .setPlacement(unitId)
                .setAdaptiveBannerSize(new com.almevia.msp.api.AdSize(adSize.getWidth(), adSize.getHeight(), false, true));
        // Extras that MspAdHelper reads as a banner request get a 320x50 fixed size; all other
        // requests get 300x250.
        if (MspAdHelper.isBannerSize(extras)) {
            builder.setAdSize(new com.almevia.msp.api.AdSize(320, 50, false, false));
        } else {
            builder.setAdSize(new com.almevia.msp.api.AdSize(300, 250, false, false));
        }
        MspAdHelper.applyRequestConfig(builder);
        AdRequest request = builder.build();
        AdLoader loader = new AdLoader();
        // The listener captures the loader, so onAdLoaded can look up the finished ad by the key
        // it receives. Events are tagged with the requestId passed in, whereas loadInterstitialAd
        // reads the unit's current id at each event.
        loader.loadAd(unitId, new com.almevia.msp.api.AdListener() {
            @Override
            public void onAdClicked(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "NativeAd onAdClicked " + unitId);
                }
                notifyAdClick(unitId, requestId, MspAdHelper.createEventBundle(mspAd));
            }

            // Dismissal is not reported for this format.
            @Override
            public void onAdDismissed(@NonNull MSPAd mspAd) {
            }

            @Override
            public void onAdImpression(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "NativeAd onAdImpression " + unitId);
                }
                // The impression is recorded and reported to ImpressionTracker before the
                // adapter's own impression action is raised.
                ImpressionTracker.getInstance().recordImpression(mspAd);
                ImpressionTracker.getInstance().reportImpression(mspAd);
                notifyADAction(1, unitId, requestId, MspAdHelper.createAdBundle(mspAd));
            }

            @Override
            public void onAdLoaded(@NonNull String s) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "NativeAd onAdLoaded: " + unitId);
                }
                MSPAd ad = loader.getAd(s);
                // A key that no longer maps to an ad is treated as a load failure rather than a
                // success.
                if (ad == null) {
                    notifyLoadError(unitId, requestId, AdError.AdLoadFail.createExtraMsgError("no cache ad"));
                } else {
                    storeLoadedAd(ad, unitId, requestId, MspAdHelper.createAdBundle(ad));
                }
            }

            @Override
            public void onError(@NonNull String error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "NativeAd onError: " + error);
                }
                notifyLoadError(unitId, requestId, AdError.AdLoadFail.createExtraMsgError(error));
            }
        }, request);
        // The network request is counted as soon as loadAd is issued, without waiting for any
        // listener callback.
        notifyNetworkRequest(unitId, requestId);
    }

    @Override
    public void loadInterstitialAd(String unitId) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadInterstitialAd：" + unitId);
        }
        // The interstitial request carries no size: only its format, context and placement, before
        // the shared config is applied.
        AdRequest.Builder builder = new AdRequest.Builder(AdFormat.INTERSTITIAL)
                .setContext(getApplicationCtx())
                .setPlacement(unitId);
        MspAdHelper.applyRequestConfig(builder);
        AdRequest request = builder.build();

        AdLoader loader = new AdLoader();
        loader.loadAd(unitId, new com.almevia.msp.api.AdListener() {
            @Override
            public void onAdClicked(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdClicked " + unitId);
                }
                // Each callback reads getAdRequestId(unitId) when it fires, so events carry the
                // request id that is current for the unit at that moment.
                notifyAdClick(unitId, getAdRequestId(unitId), MspAdHelper.createEventBundle(mspAd));
            }

            @Override
            public void onAdDismissed(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdDismissed " + unitId);
                }
                notifyAdClose(unitId, getAdRequestId(unitId), MspAdHelper.createEventBundle(mspAd));
            }

            @Override
            public void onAdImpression(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdImpression " + unitId);
                }
                ImpressionTracker.getInstance().recordImpression(mspAd);
                ImpressionTracker.getInstance().reportImpression(mspAd);
                notifyADAction(1, unitId, getAdRequestId(unitId), MspAdHelper.createAdBundle(mspAd));
            }

            @Override
            public void onAdLoaded(@NonNull String s) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdLoaded: " + unitId);
                }
                MSPAd ad = loader.getAd(s);
                if (ad == null) {
                    notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError("no cache ad"));
                } else {
                    storeLoadedAd(ad, unitId, getAdRequestId(unitId), MspAdHelper.createAdBundle(ad));
                }
            }

            @Override
            public void onError(@NonNull String error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onError: " + error);
                }
                notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError(error));
            }
        }, request);
        notifyNetworkRequest(unitId, getAdRequestId(unitId));
    }

    @Override
    public void showNativeAd(String unitId, MSPAd nativeAd, ViewGroup adContainerView, int layoutId) {
        // -100 requests the default banner layout for the device type
        if (layoutId == -100) {
            // Tablets get the 90 layout and other devices the 50 layout; any layoutId other than
            // -100 is used as given.
            if (DeviceUtil.isTabletDevice(getApplicationCtx())) {
                layoutId = AdLayouts.ad_msp_native_banner_90;
            } else {
                layoutId = AdLayouts.ad_msp_native_banner_50;
            }
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showNativeAd: " + unitId);
        }
        View bannerView = null;
        // A banner uses the SDK's own view. A native ad is rendered through layoutId. Any other
        // type leaves bannerView null and ends in a show error.
        if (nativeAd instanceof BannerAdView) {
            LogUtil.i(TAG, "showNativeAd: banner");
            // The banner's own view is shown as is, and layoutId plays no part here.
            bannerView = (View) ((BannerAdView) nativeAd).getAdView();
        }
        if (nativeAd instanceof NativeAd) {
            LogUtil.i(TAG, "showNativeAd: native");
            // Binds the layout's views by id, so NativeAdView can fill the title, advertiser,
            // body, call to action, media and options slots from the ad.
            NativeAdViewBinder viewBinder = new NativeAdViewBinder.Builder()
                    .layoutResourceId(layoutId)
                    .titleTextViewId(AdViewIds.adTitleTv)
                    .advertiserTextViewId(AdViewIds.adChoicesTv)
                    .bodyTextViewId(AdViewIds.adDescTv)
                    .callToActionViewId(AdViewIds.adBtn)
                    .mediaViewId(AdViewIds.adMediaView)
                    .optionsViewId(AdViewIds.adChoicesContainer)
                    .build();
            bannerView = new NativeAdView((NativeAd) nativeAd, viewBinder, getApplicationCtx());
        }
        if (bannerView == null) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        } else {
            // The container is cleared so it holds only this ad, and it is made visible in case it
            // was hidden.
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.VISIBLE);
            adContainerView.addView(bannerView);
            // The show is reported right after the view is added, not on the SDK's impression
            // callback.
            notifyCallAdShow(unitId, getAdRequestId(unitId), false);
        }
    }

    @Override
    public void showInterstitial(String unitId, InterstitialAd interstitialAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showInterstitialAd: " + unitId);
        }
        // The interstitial needs an activity to show over; with none, the show fails and the ad
        // stays unshown.
        Activity activity = getHomeActivity();
        if (activity == null) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("home activity is null"));
        } else {
            interstitialAd.show(activity);
            notifyCallAdShow(unitId, getAdRequestId(unitId), false);
        }
    }

    @Override
    public HashSet<String> getAdShowActivitySet() {
        // A new set is built on each call, so callers can change the result without affecting
        // later calls. Entries are fully qualified activity class names.
        HashSet<String> set = new HashSet<>();
        set.add("org.prebid.mobile.rendering.views.browser.AdBrowserActivity");
        set.add("com.almevia.android.ads.browser.BrowserActivity");
        set.add("com.almevia.android.ads.AdActivity");
        set.add("com.google.android.gms.common.api.GoogleApiActivity");
        set.add("com.facebook.ads.AudienceNetworkActivity");
        set.add("com.google.android.gms.ads.AdActivity");
        set.add("com.google.android.gms.ads.OutOfContextTestingActivity");
        set.add("com.google.android.gms.ads.NotificationHandlerActivity");
        return set;
    }
}
