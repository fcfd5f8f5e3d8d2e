/*
 * Requests Amazon APS bids for banner, interstitial and rewarded placements and passes each
 * outcome to an ApsLoadListener. getApsAdUnitId picks the APS unit id for an ad type out of a
 * network config map, and the caller then passes that id to the matching load method. Each load
 * method first uses isApsUnavailable to check that APS is registered and that the id is non-empty,
 * and calls onSkip at once if not. Otherwise it sends a DTBAdRequest and forwards the asynchronous
 * onFailure or onSuccess to the listener. Every listener call has a null check, so with a null
 * listener the result is simply dropped.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.Map;

class ApsAdLoader {

    private static final String TAG_APS = "ADSDK_ApplovinMax_Aps";

    /**
     * Returns the string stored under "apsInterId", "apsRewardId" or "apsBannerId" for the
     * matching type. It returns null when the key is absent, when the stored value is null, or
     * when the type is none of those three.
     */
    public static String getApsAdUnitId(AdType adType, Map<String, Object> network) {
        String adunitId = null;
        if (adType == AdType.INTERSTITIAL) {
            if (network.containsKey("apsInterId")) {
                adunitId = (String) network.get("apsInterId");
            }
        } else if (adType == AdType.REWARDED) {
            if (network.containsKey("apsRewardId")) {
                adunitId = (String) network.get("apsRewardId");
            }
        } else if (adType == AdType.BANNER) {
            if (network.containsKey("apsBannerId")) {
                adunitId = (String) network.get("apsBannerId");
            }
        }
        return adunitId;
    }

    /**
     * True when AdRegistration reports it is not initialized, for example when ApsInitHelper found
     * no app key, or when the id is null or empty. Either case makes every loader skip the
     * request.
     */
    private static boolean isApsUnavailable(String apsAdunitId) {
        return !AdRegistration.isInitialized()
                || TextUtils.isEmpty(apsAdunitId);
    }

    public static void loadBanner(String adunitId, ApsLoadListener listener) {
        LogUtil.i(TAG_APS, "Banner load start");
        if (isApsUnavailable(adunitId)) {
            // The logged reason checks the id first, so when both conditions hold it reports the
            // empty id rather than the init state.
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG_APS, "Banner not load, " + (TextUtils.isEmpty(adunitId) ? "aps adUnitId is empty" : "aps init fail"));
            }
            if (listener != null) {
                // onSkip runs synchronously on the caller's thread before loadBanner returns,
                // unlike onFailure and onSuccess, which arrive later through the DTB callback.
                listener.onSkip();
            }
        } else {
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG_APS, "Banner DTBAdRequest start：" + adunitId);
            }
            // The bid size is taken from the size MAX reports for its banner format rather than
            // from fixed numbers.
            AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
            DTBAdSize adSize = new DTBAdSize(size.getWidth(), size.getHeight(), adunitId);

            DTBAdRequest adRequest = new DTBAdRequest();
            adRequest.setSizes(adSize);
            adRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(TAG_APS, "Banner DTBAdCallback onFailure：" + adError.getCode() + " " + adError.getMessage());
                    }
                    if (listener != null) {
                        listener.onFailure(adError);
                    }
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse adResponse) {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(TAG_APS, "Banner DTBAdCallback onSuccess");
                    }
                    if (listener != null) {
                        listener.onSuccess(adResponse);
                    }
                }
            });
        }
    }

    public static void loadInterstitial(String apsAdunitId, ApsLoadListener listener) {
        LogUtil.i(TAG_APS, "Inter load start");
        if (isApsUnavailable(apsAdunitId)) {
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG_APS, "Inter not load, " + (TextUtils.isEmpty(apsAdunitId) ? "aps adUnitId is empty" : "aps init fail"));
            }
            if (listener != null) {
                listener.onSkip();
            }
        } else {
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG_APS, "Inter DTBAdRequest start：" + apsAdunitId);
            }

            DTBAdRequest adRequest = new DTBAdRequest();
            // Interstitial asks for a 320 by 480 video slot. loadReward sends the same size, so
            // the two requests differ only in the unit id.
            adRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, apsAdunitId));
            adRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(TAG_APS, "Inter DTBAdCallback onFailure：" + adError.getCode() + " " + adError.getMessage());
                    }
                    if (listener != null) {
                        listener.onFailure(adError);
                    }
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse adResponse) {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(TAG_APS, "Inter DTBAdCallback onSuccess");
                    }
                    if (listener != null) {
                        listener.onSuccess(adResponse);
                    }
                }
            });
        }
    }

    public static void loadReward(String apsAdunitId, ApsLoadListener listener) {
        LogUtil.i(TAG_APS, "Reward load start");
        if (isApsUnavailable(apsAdunitId)) {
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG_APS, "Reward not load, " + (TextUtils.isEmpty(apsAdunitId) ? "aps adUnitId is empty" : "aps init fail"));
            }
            if (listener != null) {
                listener.onSkip();
            }
        } else {
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG_APS, "Reward DTBAdRequest start：" + apsAdunitId);
            }

            DTBAdRequest adRequest = new DTBAdRequest();
            adRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, apsAdunitId));
            adRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(TAG_APS, "Reward DTBAdCallback onFailure：" + adError.getCode() + " " + adError.getMessage());
                    }
                    if (listener != null) {
                        listener.onFailure(adError);
                    }
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse adResponse) {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(TAG_APS, "Reward DTBAdCallback onSuccess");
                    }
                    if (listener != null) {
                        listener.onSuccess(adResponse);
                    }
                }
            });
        }
    }

    /**
     * Adds onSkip to the APS callback, so a caller can tell a request that was never sent from one
     * that failed. onFailure and onSuccess come unchanged from DTBAdCallback.
     */
    interface ApsLoadListener extends DTBAdCallback {
        void onSkip();
    }

}
