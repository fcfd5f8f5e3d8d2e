/*
 * Abstract base each ad network adapter extends. The SDK drives it through init, the canLoad and
 * isValid checks, per-format load and show calls, and banner pause and resume. Only canLoad,
 * isValid, getPlatform and getPlatformVersion are abstract. Any format a subclass does not
 * override does nothing and never calls its listener. Load results return through IAdLoadListener
 * and show results through IAdShowListener, both keyed by ad unit id and request id. Being an
 * AppStatusListener, it receives activity and foreground events once added to AppStatus.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdError;

import java.util.Map;

/**
 * Base of every ad network adapter. The load and show calls here are the hooks a network
 * overrides; the lifecycle callbacks default to nothing.
 */
public abstract class Adapter implements AppStatus.AppStatusListener {

    /**
     * The default body never calls listener.onSuccess or listener.onError, so only an overriding
     * subclass ever reports an init result.
     */
    public void init(Application application, String appId, Map<String, Object> extra, IInitListener listener) {
    }

    public abstract boolean canLoad(String adUnitId);

    public abstract boolean isValid(String adUnitId);

    public void loadBannerAd(RequestAd request, BannerSize size, IAdLoadListener listener) {
    }

    public void loadInterstitialAd(RequestAd request, IAdLoadListener listener) {
    }

    public void loadRewardedVideoAd(RequestAd request, IAdLoadListener listener) {
    }

    /**
     * The default adds nothing to parent and calls no listener.
     */
    public void showBannerAd(String adUnitId, ViewGroup parent, IAdShowListener listener) {
    }

    public void showInterstitialAd(String adUnitId, IAdShowListener listener) {
    }

    public void showRewardedVideoAd(String adUnitId, IAdShowListener listener) {
    }

    public void pauseBanner() {
    }

    public void resumeBanner() {
    }

    public abstract String getPlatform();

    public abstract String getPlatformVersion();

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onBackToForeground() {
    }

    public interface IAdLoadListener {

        void onLoadSuccess(String adUnitId, String requestId, Bundle extra);

        void onLoadError(String adUnitId, String requestId, AdError error);

        void onNetworkRequest(String adUnitId, String requestId);
    }

    public interface IAdShowListener {

        void onADAction(int action, String adUnitId, String requestId, Bundle extra);

        void onADClick(String adUnitId, String requestId, Bundle extra);

        void onADClose(String adUnitId, String requestId, Bundle extra);

        void onADShow(String adUnitId, String requestId, boolean fromBackground);

        void onADShowReceived(String adUnitId, String requestId, boolean success, Bundle extra);

        void onShowError(String adUnitId, String requestId, AdError error, Bundle extra);

        void onRewardedVideoCompleted(String adUnitId, String requestId, Bundle extra);
    }
}
