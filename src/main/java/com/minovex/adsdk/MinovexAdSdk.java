/*
 * Static entry point of the SDK. init stores the config, sets the log and test flags and starts
 * analytics, then requests remote configuration asynchronously. On success, the AdMixer singleton
 * is initialised with the returned params, the init listener and the config's event listener. On
 * failure, the init listener gets an error on the main thread. The remaining methods delegate
 * straight to AdMixer or AdListenerRegistry; ads are addressed by placement id, plus session and
 * request ids for readiness and showing.
 */
package com.minovex.adsdk;

import android.view.ViewGroup;

import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.core.AdAnalytics;
import com.minovex.adsdk.core.config.AdSdkCore;
import com.minovex.adsdk.core.config.model.InitParams;
import com.minovex.adsdk.event.AdListenerRegistry;
import com.minovex.adsdk.util.MainThreadExecutor;
import com.minovex.adsdk.util.ReportHelper;

public class MinovexAdSdk extends BaseMinovexAd {

    public static void setUserId(String id) {
        AdMixer.getInstance().setUserId(id);
    }

    public static void init(final MinovexAdConfig config, final IInitListener listener) {
        // The initialized flag is set before the config request starts. Repeat calls therefore
        // return at once, even while that request is still pending or after it has failed.
        if (AdSdkCore.getInstance().isInitialized()) {
            return;
        }

        AdSdkCore.getInstance().setInitialized(true);

        AdSdkCore.getInstance().setConfig(config);
        BaseMinovexAd.setIsShowLog(config.isShowLog());
        BaseMinovexAd.setIsTestMode(config.isTestMode());

        AdAnalytics.init(config.getApplication());

        AdSdkCore.getInstance().requestConfig(new AdSdkCore.InitCallback() {
            @Override
            public void onSuccess(InitParams params) {
                // Reporting is set up only once remote config succeeds, before AdMixer starts
                // using the params.
                ReportHelper.init(config.getAppId());
                AdMixer.getInstance().init(params, listener, config.getEventListener());
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    // The failure report (code 0) and the error callback are posted to the main
                    // thread. Listeners therefore run there whatever thread the config callback
                    // arrives on.
                    MainThreadExecutor.getHandler().post(() -> {
                        AdAnalytics.sendInitFail(0, msg);
                        listener.onError(AdError.AdsdkInitFail.extra(msg));
                    });
                }
            }
        });
    }

    /**
     * Readiness is checked against all three ids, so a request id from one load does not match
     * another.
     */
    public static boolean isAdAvailable(String placementId, String sessionId, String requestId) {
        return AdMixer.getInstance().isReady(placementId, sessionId, requestId);
    }

    public static boolean hasAd(String placementId, String sessionId) {
        // Only checks that an ad object exists for the placement and session. Unlike isAdAvailable,
        // it takes no request id.
        return AdMixer.getInstance().getAd(placementId, sessionId) != null;
    }

    public static void setTag(String tag) {
        AdMixer.getInstance().setTag(tag);
    }

    public static void setAdsEnabled(boolean enable) {
        AdMixer.getInstance().setAdsEnabled(enable);
    }

    public static void loadAd(String placementId, IADListener listener) {
        AdMixer.getInstance().loadAd(placementId, listener);
    }

    public static void addEventListener(AdListenerRegistry.AdListener listener) {
        AdListenerRegistry.getInstance().addListener(listener);
    }

    public static void showAd(String placementId, String sessionId, String requestId) {
        AdMixer.getInstance().show(placementId, sessionId, requestId);
    }

    public static void showBannerAd(String placementId, ViewGroup container, String sessionId) {
        AdMixer.getInstance().showBanner(placementId, container, sessionId);
    }

    public static void trackAdEvent(String eventName, String type, String adType) {
        AdMixer.getInstance().trackAdEvent(eventName, type, adType);
    }

    /**
     * This does more than hide the view: it destroys everything AdMixer holds for the placement.
     */
    public static void hideBanner(String placementId) {
        AdMixer.getInstance().destroyPlacement(placementId);
    }

    public static void setMuteAd(boolean isMute) {
        AdMixer.getInstance().setMuted(isMute);
    }

    /**
     * Registers a listener for one placement, separate from the listener given to loadAd and the
     * global ones added through addEventListener.
     */
    public static void setAdListener(String placementId, IADListener listener) {
        AdMixer.getInstance().registerAdListener(placementId, listener);
    }

    public static void requestRemoteConfig(String userId, String gaid, String userType) {
        AdMixer.getInstance().requestRemoteConfig(userId, gaid, userType);
    }
}
