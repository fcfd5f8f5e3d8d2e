/*
 * Builds analytics Bundles and passes them to the IEventListener taken from the SDK config at
 * init. Until init runs, or when the config has no listener, every send is dropped without notice.
 * Ad-unit events go through unitBundle, which copies the caller's extra and adds the ids. When
 * AdConfigManager knows the unit, unitBundle also adds its placement, platform and type and the
 * tracker's ids. All other events carry only their own few keys.
 */
package com.minovex.adsdk.core;

import android.app.Application;
import android.os.Bundle;

import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.core.config.AdSdkCore;

/**
 * The SDK's analytics events, sent through the event listener of the SDK config. Unit events
 * carry the unit, its load id, placement, platform, type and the game's session and request ids.
 */
public class AdAnalytics {

    /**
     * Volatile, so the listener set by init on one thread is seen by trackers on other threads.
     */
    private static volatile IEventListener eventListener;

    public static void init(Application application) {
        // Read once here; a later change to the config's listener is not seen until init runs
        // again.
        eventListener = AdSdkCore.getInstance().getConfig().getEventListener();
    }

    private static void send(String eventName, Bundle bundle) {
        // Read into a local, so the null check and the call use the same listener even if init
        // runs in between.
        IEventListener listener = eventListener;
        if (listener != null) {
            listener.sendEvent(eventName, bundle);
        }
    }

    private static Bundle unitBundle(String adUnitId, String requestId, Bundle extra) {
        // Copies extra so the keys added below never change the caller's Bundle; where a key
        // clashes, the added value wins, e.g. an extra with its own "platform" is overwritten.
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        bundle.putString("ad_unit_id", adUnitId);
        bundle.putString("load_id", requestId);
        AdInfo adInfo = AdConfigManager.getInstance().getAdInfo(adUnitId);
        // For a unit AdConfigManager does not know, the event keeps only ad_unit_id, load_id and
        // the copied extra.
        if (adInfo != null) {
            bundle.putString("placement_id", adInfo.getPlacementId());
            bundle.putString("platform", adInfo.getPlatform().name);
            bundle.putString("ad_type", adInfo.getAdType().name);
            // session_id comes from getRequestInfo and request_id from getRequestIdOfPlacement,
            // both looked up by placement, while load_id above is the per-load requestId.
            bundle.putString("session_id", AdLoadTracker.getInstance().getRequestInfo(adInfo.getPlacementId()));
            bundle.putString("request_id", AdLoadTracker.getInstance().getRequestIdOfPlacement(adInfo.getPlacementId()));
        }
        return bundle;
    }

    public static void sendInitSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "success");
        // Success and failure share the event name adsdk_init and differ in the result key; only a
        // failure adds code and message.
        send("adsdk_init", bundle);
    }

    public static void sendInitFail(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("result", "fail");
        bundle.putInt("code", code);
        bundle.putString("message", msg);
        send("adsdk_init", bundle);
    }

    /**
     * Here code is a String, unlike the int code of sendInitFail.
     */
    public static void sendRemoteConfigFail(String code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("message", msg);
        send("adsdk_remote_config_fail", bundle);
    }

    public static void sendBannerShow(String placementId) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementId);
        send("adsdk_banner_show", bundle);
    }

    public static void sendBannerShowDuration(String placementId, long durationMillis) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementId);
        bundle.putLong("duration", durationMillis);
        send("adsdk_banner_show_duration", bundle);
    }

    public static void trackGetAvailableAd(String placementId, String adUnitId, boolean available) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementId);
        bundle.putString("ad_unit_id", adUnitId);
        bundle.putBoolean("available", available);
        send("adsdk_get_available_ad", bundle);
    }

    /**
     * Actions are reported under the event name adsdk_ad_revenue, with the extra's keys passed
     * through.
     */
    public static void trackAction(String adUnitId, String requestId, Bundle extra) {
        send("adsdk_ad_revenue", unitBundle(adUnitId, requestId, extra));
    }

    public static void trackClick(String adUnitId, String requestId, Bundle extra) {
        send("adsdk_ad_click", unitBundle(adUnitId, requestId, extra));
    }

    public static void trackClose(String adUnitId, String requestId, Bundle extra) {
        send("adsdk_ad_close", unitBundle(adUnitId, requestId, extra));
    }

    public static void trackShow(String adUnitId, String requestId) {
        send("adsdk_ad_show", unitBundle(adUnitId, requestId, null));
    }

    public static void trackShowReceived(String adUnitId, String requestId, Bundle extra) {
        send("adsdk_ad_show_received", unitBundle(adUnitId, requestId, extra));
    }

    public static void trackShowError(String adUnitId, String requestId, Bundle extra) {
        send("adsdk_ad_show_error", unitBundle(adUnitId, requestId, extra));
    }

    public static void trackLoadSuccess(String adUnitId, String requestId, long elapsedMillis, Bundle extra) {
        Bundle bundle = unitBundle(adUnitId, requestId, extra);
        // Added after unitBundle, so it overwrites any "duration" the extra carried.
        bundle.putLong("duration", elapsedMillis);
        send("adsdk_ad_load_success", bundle);
    }

    public static void trackNetworkRequest(String adUnitId, String requestId) {
        send("adsdk_ad_request", unitBundle(adUnitId, requestId, null));
    }

    public static void trackLoadError(String adUnitId, String requestId, AdError adError, long elapsedMillis) {
        // Only the error's code and message go in; load-error events take no extra Bundle.
        Bundle bundle = unitBundle(adUnitId, requestId, null);
        bundle.putInt("error_code", adError.getCode());
        bundle.putString("error_message", adError.getMessage());
        bundle.putLong("duration", elapsedMillis);
        send("adsdk_ad_load_fail", bundle);
    }

    /**
     * The caller picks the event name, and type and ad_type are plain strings rather than AdType
     * values.
     */
    public static void trackAdEvent(String eventName, String type, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("ad_type", adType);
        send(eventName, bundle);
    }

    public static void trackRewardCompleted(String adUnitId, String requestId, Bundle extra) {
        send("adsdk_ad_reward", unitBundle(adUnitId, requestId, extra));
    }
}
