/*
 * Static bridge that Unity calls to drive the ad SDK: initialization, loading, readiness checks,
 * full-screen ads, banners and muting. Most entry points post their SDK call to the current Unity
 * activity's UI thread. Results go back through UnityPlayer.UnitySendMessage to object and method
 * names that the caller supplies or that AdSdkBridgeSettings holds. Every placement uses one
 * banner container, which is inflated once, reattached to the activity content on each showBanner
 * and hidden rather than removed. Call setBannerSize for a placement before showBanner or
 * getBannerHeightPixel, because both fall back to the small height otherwise.
 */
package com.dalriren.unity.adsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.MinovexAdConfig;
import com.minovex.adsdk.MinovexAdSdk;
import com.minovex.adsdk.event.AdImpressionData;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkBridge {
    private static final String TAG = "AdSdkBridge：";
    /**
     * Pixel margin applied by the last createBannerView, cutout inset included; volatile so a read
     * from another thread sees the latest write.
     */
    private volatile static int sCacheOffsetPx = 0;
    /**
     * Maps placement id to chosen height. It is a concurrent map because setBannerSize writes it
     * on the caller's thread while showBanner reads it on the UI thread.
     */
    private static Map<String, BannerSize> sBannerSizeMap = new ConcurrentHashMap<>();
    /**
     * Lazily inflated container reused by every placement and every showBanner call.
     */
    private static ViewGroup sBannerViewGroup;

    /**
     * Flattens an impression into fixed JSON keys for Unity, with platform and ad type sent by
     * their name field. If a put fails, the exception is printed and the keys added so far are
     * still returned.
     */
    private static String convertAdImpressionDataToJson(AdImpressionData adImpressionData) {
        JSONObject impressionJsonObject = new JSONObject();
        try {
            impressionJsonObject.put("PlacementId", adImpressionData.getPlacementId());
            impressionJsonObject.put("Position", adImpressionData.getPosition());
            impressionJsonObject.put("Platform", adImpressionData.getPlatform().name);
            impressionJsonObject.put("AdUnitId", adImpressionData.getAdUnitId());
            impressionJsonObject.put("AdType", adImpressionData.getAdType().name);
            impressionJsonObject.put("Ecpm", adImpressionData.getEcpm());
            impressionJsonObject.put("SecondaryNetwork", adImpressionData.getSecondaryNetwork());
            impressionJsonObject.put("SecondaryAdUnitId", adImpressionData.getSecondaryAdUnitId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return impressionJsonObject.toString();
    }

    /**
     * Runs on the UI thread via showBanner. The reused container is first detached from any
     * earlier parent, because adding a view that already has a parent throws.
     */
    private static void createBannerView(BannerSize bannerSize, int position, int offset, boolean isNotchedScreenSafeAreaEnabled) {
        final Activity activity = UnityPlayer.currentActivity;
        if (sBannerViewGroup == null) {
            sBannerViewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ad_banner_layout, null);
        } else {
            if (sBannerViewGroup.getParent() != null) {
                ((ViewGroup) sBannerViewGroup.getParent()).removeView(sBannerViewGroup);
            }
        }

        // Width wraps the ad content, and the height is the pixel height for the chosen size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getBannerDpDimen(bannerSize));
        // position 0 is bottom, anything else is top
        if (isNotchedScreenSafeAreaEnabled) {
            // The cutout inset is taken on the same edge as the banner. For example, offset 20
            // with a top inset of 80 gives a topMargin of 100.
            offset += getSafeArea(position == 0, activity);
        }
        // Cached after the cutout adjustment, so getBannerOffsetPixel reports the margin actually
        // applied.
        sCacheOffsetPx = offset;
        if (position == 0) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = offset;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = offset;
        }
        // Places the container over the activity's existing content, positioned by these frame
        // layout params.
        activity.addContentView(sBannerViewGroup, layoutParams);
        // Needed because hideBanner leaves the reused container INVISIBLE.
        sBannerViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Copies each setting from AdSdkBridgeSettings into an SDK config tied to the application. It
     * also routes the SDK's analytics callbacks to EventBridge, which delivers them natively or to
     * Unity.
     */
    private static MinovexAdConfig getAdParameters() {
        MinovexAdConfig.Builder builder = new MinovexAdConfig.Builder(UnityPlayer.currentActivity.getApplication());
        builder.setProductionId(AdSdkBridgeSettings.getProductionId());
        builder.setLocalDomainConfigPath(AdSdkBridgeSettings.getLocalDomainConfigPath());
        builder.setDebug(AdSdkBridgeSettings.isDebug());
        builder.setShowLog(AdSdkBridgeSettings.isShowLog());
        builder.setTestMode(AdSdkBridgeSettings.isTestMode());
        builder.setUuid(AdSdkBridgeSettings.getUuid());
        builder.setCampaignId(AdSdkBridgeSettings.getCampaignId());
        builder.setMediaSource(AdSdkBridgeSettings.getMediaSource());
        builder.setAfStatus(AdSdkBridgeSettings.getAfStatus());
        builder.setInstallTime(AdSdkBridgeSettings.getInstallTime());
        builder.setAbTestMap(AdSdkBridgeSettings.getAbTestMap());
        builder.setForceLocal(AdSdkBridgeSettings.isForceLocal());
        builder.setEventListener(new IEventListener() {
            @Override
            public void sendEvent(String eventName, Bundle bundle) {
                EventBridge.getInstance().sendEvent(UnityPlayer.currentActivity, eventName, bundle);
            }

            @Override
            public void setEventProperty(String key, String value) {
                EventBridge.getInstance().setEventProperty(UnityPlayer.currentActivity, key, value);
            }
        });
        return builder.build();
    }

    /**
     * getDimension returns pixels scaled by screen density, truncated to int; a 50dp resource on a
     * density-2.0 screen gives 100. Any size not listed falls back to the dp_50 resource.
     */
    private static int getBannerDpDimen(BannerSize bannerSize) {
        Activity activity = UnityPlayer.currentActivity;
        float height;
        switch (bannerSize) {
            case HEIGHT_SMALL:
                height = activity.getResources().getDimension(R.dimen.dp_50);
                break;
            case HEIGHT_SMALL_60:
                height = activity.getResources().getDimension(R.dimen.dp_60);
                break;
            case HEIGHT_MEDIUM:
                height = activity.getResources().getDimension(R.dimen.dp_90);
                break;
            case HEIGHT_LARGE:
                height = activity.getResources().getDimension(R.dimen.dp_250);
                break;
            default:
                height = activity.getResources().getDimension(R.dimen.dp_50);
                break;
        }
        return (int) height;
    }

    /**
     * A placement with no setBannerSize call has the HEIGHT_SMALL height that showBanner falls
     * back to.
     */
    public static float getBannerHeightPixel(String placementId) {
        // The result is in pixels, the same height that createBannerView gives the container.
        return getBannerDpDimen(sBannerSizeMap.containsKey(placementId) ? sBannerSizeMap.get(placementId) : BannerSize.HEIGHT_SMALL);
    }

    /**
     * Returns the one cached margin from the last banner layout for any placementId, and 0 before
     * any banner has been shown.
     */
    public static float getBannerOffsetPixel(String placementId) {
        return sCacheOffsetPx;
    }

    /**
     * Maps the height number from Unity to a size. 60, 90 and 250 select their sizes, and every
     * other value, 50 included, gives HEIGHT_SMALL.
     */
    private static BannerSize getBannerSize(int bannerHeightType) {
        BannerSize bannerSize;
        switch (bannerHeightType) {
            case 60:
                bannerSize = BannerSize.HEIGHT_SMALL_60;
                break;
            case 90:
                bannerSize = BannerSize.HEIGHT_MEDIUM;
                break;
            case 250:
                bannerSize = BannerSize.HEIGHT_LARGE;
                break;
            default:
                bannerSize = BannerSize.HEIGHT_SMALL;
                break;
        }
        return bannerSize;
    }

    /**
     * Returns the cutout's safe inset in pixels for the requested edge. It returns 0 below API 28,
     * when the activity, window, insets or cutout is missing, or when the lookup throws. Root
     * insets are null until the decor view is attached, so an early call also yields 0.
     */
    private static int getSafeArea(boolean isBottom, Activity activity) {
        int offset = 0;
        if (activity == null) {
            return offset;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                if (window == null) {
                    return offset;
                }
                WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        offset = isBottom ? displayCutout.getSafeInsetBottom() : displayCutout.getSafeInsetTop();
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return offset;
    }

    /**
     * Hides the SDK banner and makes the shared container invisible. The container stays attached
     * and keeps its layout space until the next showBanner makes it visible again.
     */
    public static void hideBanner(String placementId) {
        runOnUiThread(() -> {
            MinovexAdSdk.hideBanner(placementId);
            if (sBannerViewGroup != null) {
                sBannerViewGroup.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The config is built on the UI thread. The outcome reaches the init callback object as
     * OnInitError with the error's text, or as OnInitSuccess with an empty string.
     */
    public static void init() {
        runOnUiThread(() -> MinovexAdSdk.init(getAdParameters(), new IInitListener() {
            @Override
            public void onError(AdError adError) {
                UnityPlayer.UnitySendMessage(AdSdkBridgeSettings.getInitListenerCallback(), "OnInitError", adError.toString());
            }

            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage(AdSdkBridgeSettings.getInitListenerCallback(), "OnInitSuccess", "");
            }
        }));
    }

    /**
     * The answer comes back asynchronously as IsReady, with a message such as "true 2": the
     * boolean, a space, then typeInt echoed unchanged.
     */
    public static void isReady(String placeId, String sessionId, String requestId, String callBack, int typeInt) {
        runOnUiThread(() -> {
            boolean isReady = MinovexAdSdk.isAdAvailable(placeId, sessionId, requestId);
            UnityPlayer.UnitySendMessage(callBack, "IsReady", (isReady ? "true" : "false") + " " + typeInt);
        });
    }

    /**
     * Same reply format as isReady, sent as IsValid, but it asks hasAd with only the placement and
     * session ids.
     */
    public static void isValid(String placeId, String sessionId, String callBack, int typeInt) {
        runOnUiThread(() -> {
            boolean isValid = MinovexAdSdk.hasAd(placeId, sessionId);
            UnityPlayer.UnitySendMessage(callBack, "IsValid", (isValid ? "true" : "false") + " " + typeInt);
        });
    }

    public static void load(String placeId) {
        runOnUiThread(() -> MinovexAdSdk.loadAd(placeId, null));
    }

    public static void requestForCampaign(String placementId, String townCode, String reqType) {
        runOnUiThread(() -> MinovexAdSdk.requestRemoteConfig(placementId, townCode, reqType));
    }

    /**
     * Each action uses whichever activity is current when it is posted; a null current activity
     * makes this call throw.
     */
    private static void runOnUiThread(Runnable action) {
        UnityPlayer.currentActivity.runOnUiThread(action);
    }

    /**
     * Registered on the caller's thread, not posted. Each forwarded callback sends the placement
     * id to the given object under a method named for the event, then runs the base listener's
     * handling.
     */
    public static void setADListener(String placeId, String adEventCallback) {
        MinovexAdSdk.setAdListener(placeId, new IADListener() {
            @Override
            public void onADLoaded(String placementId) {
                UnityPlayer.UnitySendMessage(adEventCallback, "OnADLoaded", placementId);
                super.onADLoaded(placementId);
            }

            @Override
            public void onADClick(String placementId) {
                UnityPlayer.UnitySendMessage(adEventCallback, "OnADClick", placementId);
                super.onADClick(placementId);
            }

            @Override
            public void onError(String placementId, AdError adError) {

            }

            @Override
            public void onADShow(String placementId) {
                UnityPlayer.UnitySendMessage(adEventCallback, "OnADShow", placementId);
                super.onADShow(placementId);
            }

            @Override
            public void onADClose(String placementId) {
                UnityPlayer.UnitySendMessage(adEventCallback, "OnADClose", placementId);
                super.onADClose(placementId);
            }

            @Override
            public void onRewardedVideoCompleted(String placementId) {
                UnityPlayer.UnitySendMessage(adEventCallback, "OnRewardedVideoCompleted", placementId);
                super.onRewardedVideoCompleted(placementId);
            }
        });
    }

    /**
     * Each impression reaches the named object as OnAdImpression with the JSON built by
     * convertAdImpressionDataToJson.
     */
    public static void setAdImpressionListener(String callbackGameObjectName) {
        runOnUiThread(() -> {
            MinovexAdSdk.addEventListener(adImpressionData -> UnityPlayer.UnitySendMessage(callbackGameObjectName,
                    "OnAdImpression", convertAdImpressionDataToJson(adImpressionData)));
        });
    }

    /**
     * Only stores the size for later showBanner and getBannerHeightPixel calls; a banner already
     * on screen keeps its height.
     */
    public static void setBannerSize(String placementId, int bannerHeightType) {
        sBannerSizeMap.put(placementId, getBannerSize(bannerHeightType));
    }

    public static void setMuteAd(boolean isMute) {
        runOnUiThread(() -> MinovexAdSdk.setMuteAd(isMute));
    }

    public static void show(String placeId, String sessionId, String requestId) {
        runOnUiThread(() -> MinovexAdSdk.showAd(placeId, sessionId, requestId));
    }

    /**
     * @param backgroundColor color string parsed by Color.parseColor, ignored when empty
     */
    public static void showBanner(String placeId, int position, int offset, String sessionId, boolean isNotchedScreenSafeAreaEnabled, String backgroundColor) {
        runOnUiThread(() -> {
            // Placements without a stored size use HEIGHT_SMALL.
            BannerSize bannerSize = sBannerSizeMap.containsKey(placeId) ? sBannerSizeMap.get(placeId) : BannerSize.HEIGHT_SMALL;
            // The container is attached and positioned first, then handed to the SDK to fill.
            createBannerView(bannerSize, position, offset, isNotchedScreenSafeAreaEnabled);
            if (!TextUtils.isEmpty(backgroundColor)) {
                // parseColor throws on an unrecognised string such as "not-a-color". The error is
                // logged and the earlier background stays.
                try {
                    sBannerViewGroup.setBackgroundColor(Color.parseColor(backgroundColor));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            MinovexAdSdk.showBannerAd(placeId, sBannerViewGroup, sessionId);
        });
    }

    /**
     * Opens the mediation adapter's debugger over the current activity, on the UI thread.
     */
    public static void showNetworkDebugger() {
        runOnUiThread(() -> MaxAdapter.openMediationDebugger(UnityPlayer.currentActivity));
    }
}
