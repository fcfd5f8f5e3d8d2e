/*
 * Shows one banner per container and ties its auto-refresh to the activity that owns that
 * container. getBannerAd remembers the container, counts a show the first time a container is
 * used, and shows the first ad data of the ad unit group through that platform's adapter.
 * onLoadSuccess fills a container that is still empty. Pause and resume of the owning activity
 * pause or resume the adapter's banners, and a pause reports how long the banner was on screen.
 * The refreshPaused flag and refreshStartTime are shared by these paths, and destroying the
 * activity tears everything down.
 */
package com.minovex.adsdk.banner;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.AdAnalytics;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.core.AdLoadTracker;
import com.minovex.adsdk.load.strategy.MaxLoadStrategy;
import com.minovex.adsdk.preload.AdPreloader;

import java.lang.ref.WeakReference;
import java.util.UUID;

public abstract class BaseBannerAd extends MaxLoadStrategy {
    /**
     * Weak so this object does not keep the container, and through it the activity, alive. It is
     * null before the first getBannerAd and after destroy.
     */
    private WeakReference<ViewGroup> bannerContainer;
    /**
     * 是否暂停刷新
     */
    private boolean refreshPaused;

    /**
     * Start of the current display period. getBannerAd and resumeRefresh set it, and pauseRefresh
     * measures from it.
     */
    private long refreshStartTime;

    public BaseBannerAd(String tag) {
        super(tag);
    }

    /**
     * Uses the container's context, or the base context when that context is a ContextWrapper. A
     * context that is neither an Activity nor a ContextWrapper makes the cast throw, and the catch
     * then returns null.
     */
    private Activity findActivity() {
        try {
            ViewGroup container = getContainer();
            if (container == null) {
                return null;
            }
            Activity activity;
            if (container.getContext() instanceof Activity) {
                activity = (Activity) container.getContext();
            } else if (((ContextWrapper) container.getContext()).getBaseContext() instanceof Activity) {
                activity = (Activity) ((ContextWrapper) container.getContext()).getBaseContext();
            } else {
                activity = null;
            }
            return activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the first ad data of the group is ever shown, paused or resumed.
     */
    private AdInfo getCurrentAdData() {
        return getAdUnitGroup().getAdInfos().get(0);
    }

    private ViewGroup getContainer() {
        if (bannerContainer != null && bannerContainer.get() != null) {
            return bannerContainer.get();
        }
        return null;
    }

    /**
     * Clears refreshPaused so that the next pause reports a duration again. If showBanner throws,
     * the failure is reported through handleAdClose as AdShowFail and null is returned.
     * showBanner's return value is not used.
     */
    private AdInfo doShowBanner() {
        AdInfo adInfo = getCurrentAdData();
        if (adInfo == null) {
            return null;
        }
        Platform platform = adInfo.getPlatform();
        Adapter adapter = AdPreloader.getInstance().getAdapter(platform);
        try {
            refreshPaused = false;
            showBanner(getContainer(), adapter, adInfo);
        } catch (Throwable e) {
            e.printStackTrace();
            handleAdClose(adInfo.getAdUnitId(), AdError.AdShowFail.extra(e.getMessage()));
            adInfo = null;
        }
        return adInfo;
    }

    // ==
    // == lifecycle callbacks
    // ==
    private boolean isSameActivity(Activity activity) {
        // Compares references. With no container, findActivity returns null, so only a null
        // activity would match.
        return activity == findActivity();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (isSameActivity(activity)) {
            destroy();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        resetRefreshStatus(activity, false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        resetRefreshStatus(activity, true);
    }

    @Override
    public void onLoadSuccess(String adUnitId, String requestId, Bundle extra) {
        super.onLoadSuccess(adUnitId, requestId, extra);
        // No child at index 0 means the container is still empty, so the ad just loaded is shown
        // at once.
        if (getContainer() != null && getContainer().getChildAt(0) == null) {
            getBannerAd(getContainer()); //容器中还没有广告时展示刚加载的广告
        }
    }
// ==
// == lifecycle callbacks
// ==

    /**
     * 展示广告，容器中已有广告时只设为可见
     *
     * @param container A ViewGroup to put banner into
     */
    @Override
    public AdInfo getBannerAd(ViewGroup container) {
        // The same container already holds a banner view: it is only made visible, and null tells
        // the caller that nothing new was shown.
        if (container == getContainer() && container.getChildAt(0) != null) {
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK.MaxBannerApi", "there is banner view, just visible and wait refresh");
            }
            container.setVisibility(View.VISIBLE);
            return null;
        }
        // Every real show starts a new display period for the duration report.
        refreshStartTime = System.currentTimeMillis();
        // The request id is renewed and the show event sent only when the container changes.
        // Showing again into the same, now empty, container counts no new show.
        if (getContainer() != container) {
            bannerContainer = new WeakReference<>(container);
            AdLoadTracker.getInstance().updateRequest(getAdUnitId(), AdLoadTracker.getInstance().getRequestInfo(getAdUnitId()), UUID.randomUUID().toString());
            AdAnalytics.sendBannerShow(getAdUnitId());
        }
        return doShowBanner();
    }

    @Override
    public void destroy() {
        // Refresh is paused before the views are removed so that the final display duration is
        // still reported. Nothing happens when the container has already been collected.
        super.destroy();
        if (getContainer() != null) {
            pauseRefresh();
            getContainer().removeAllViews();
            bannerContainer = null;
        }
    }

    @Override
    public void load() {
        // For the MAX adapter, canLoad turns false once an ad object exists for the unit id, so
        // later loads only log and return.
        AdInfo adInfo = getCurrentAdData();
        Platform platform = adInfo.getPlatform();
        Adapter adapter = AdPreloader.getInstance().getAdapter(platform);
        if (!adapter.canLoad(adInfo.getAdUnitId())) {
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK.MaxBannerApi", "load :" + adUnitGroup.getPlacementId() + " , is loading or fill just wait");
            }
            return;
        }
        if (LogUtil.isShowLog()) {
            Log.d("ADSDK.MaxBannerApi", "load :" + adUnitGroup.getPlacementId() + " , adUnitId : " + adInfo.getAdUnitId());
        }
        innerLoad(adInfo, true);
    }

    /**
     * 子类继承此函数实现具体展示
     */
    protected abstract AdInfo showBanner(ViewGroup parent, Adapter adapter, AdInfo adData);

    private void pauseRefresh() {
        // The guard makes each display period report its duration once, even when pause and
        // destroy both run.
        if (refreshPaused) {
            return;
        }
        refreshPaused = true;
        AdInfo adInfo = getCurrentAdData();
        AdPreloader.getInstance().getAdapter(adInfo.getPlatform()).pauseBanner();
        // Math.abs keeps the duration non-negative if the system clock moved backwards. Example: a
        // start at 10,000 ms and a pause at 25,000 ms reports 15,000.
        AdAnalytics.sendBannerShowDuration(getAdUnitId(), Math.abs(System.currentTimeMillis() - refreshStartTime));
    }

    /**
     * 页面生命周期修改刷新状态
     */
    private void resetRefreshStatus(Activity activity, boolean refreshStatus) {
        if (!isSameActivity(activity)) {
            return;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK.MaxBannerApi", "resetBannerRefreshStatus : " + (refreshStatus ? "startAutoRefresh" : "stopAutoRefresh"));
        }
        if (refreshStatus) {
            resumeRefresh();
        } else {
            pauseRefresh();
        }
    }

    /**
     * Unlike pauseRefresh this has no guard, so every resume restarts the timer and calls the
     * adapter again.
     */
    private void resumeRefresh() {
        refreshPaused = false;
        refreshStartTime = System.currentTimeMillis();
        AdInfo adInfo = getCurrentAdData();
        AdPreloader.getInstance().getAdapter(adInfo.getPlatform()).resumeBanner();
    }
}
