/*
 * Loads every ad unit of one group whose adapter allows loading, then turns adapter load and show
 * callbacks into analytics events and calls on a single IADListener. load filters the group,
 * loadList clears the loaded flag, and innerLoad starts each unit through the subclass's
 * loadWithAdapter, recording a start time used later for elapsed-time analytics. The first
 * onLoadSuccess of a round sets loaded and reports onADLoaded once; later successes only update
 * price and sort order. Failures reach the listener through onLoadError, while retryLoad
 * reschedules a unit on the main looper with a backoff driven by failCounts, which a success
 * resets.
 */
package com.minovex.adsdk.load.strategy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.AdAnalytics;
import com.minovex.adsdk.core.AdConfigManager;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.core.AdLoadTracker;
import com.minovex.adsdk.core.AdManager;
import com.minovex.adsdk.core.AdStrategy;
import com.minovex.adsdk.event.AdListenerRegistry;
import com.minovex.adsdk.preload.AdPreloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class MaxLoadStrategy implements AdStrategy, Adapter.IAdLoadListener, Adapter.IAdShowListener, AppStatus.AppStatusListener {

    /**
     * Delayed retries are posted here, so a scheduled innerLoad runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both maps are keyed by ad unit id: loadStartTimes holds the last start recorded by
     * innerLoad, and failCounts the number of backoff retries since that unit last succeeded.
     */
    private final Map<String, Long> loadStartTimes = new HashMap<>();
    private final Map<String, Integer> failCounts = new HashMap<>();

    public AdManager adUnitGroup;
    protected IADListener listener;
    protected boolean loaded = false; // 是否有一个AdUnit完成加载

    /**
     * The group is looked up once by name, and the strategy registers itself as an app status
     * listener.
     */
    public MaxLoadStrategy(String groupName) {
        adUnitGroup = AdConfigManager.getInstance().getAdManager(groupName);

        AppStatus.getInstance().addAppStatusListener(this);
    }

    /**
     * Guarded by loaded so the listener hears onADLoaded at most once per load round, however many
     * units succeed.
     */
    private void notifyAdLoaded(AdInfo adInfo) {
        if (!loaded && adInfo != null && listener != null) {
            loaded = true;
            listener.onADLoaded(getPlatformName(adInfo));
        }
    }

    /**
     * Milliseconds since innerLoad last recorded this unit, or 0 if it never did. The background
     * branch of innerLoad returns before recording, so its error uses an earlier start of the same
     * unit if one exists.
     */
    private long getElapsedTime(String adUnitId) {
        // 毫秒
        return loadStartTimes.containsKey(adUnitId) ? System.currentTimeMillis() - loadStartTimes.get(adUnitId) : 0;
    }

    /**
     * Falls back to the UNKNOWN name when the ad info or its platform is null, so callers need no
     * null checks on the ad info.
     */
    private String getPlatformName(AdInfo adInfo) {
        if (adInfo == null) {
            return Platform.UNKNOWN.name;
        }
        Platform platform = adInfo.getPlatform();
        if (platform == null) {
            return Platform.UNKNOWN.name;
        }
        return platform.name;
    }

    @Override
    public void setListener(IADListener listener) {
        this.listener = listener;
    }

    public AdManager getAdUnitGroup() {
        return adUnitGroup;
    }

    public String getAdUnitId() {
        if (getAdUnitGroup() != null) {
            return getAdUnitGroup().getGroupName();
        } else {
            return null;
        }
    }

    /**
     * Returns null in this class; show and getBannerAd are left for subclasses to override.
     */
    @Override
    public AdInfo show() {
        return null;
    }

    @Override
    public AdInfo getAvailableAd(boolean needTrack) {

        AdInfo adInfo = findValidAd();

        boolean available = adInfo != null;

        if (needTrack) {
            // The group name and unit id come from the found ad when there is one; otherwise the
            // strategy's group name is tracked with a null unit id.
            AdAnalytics.trackGetAvailableAd(available ? adInfo.getGroupName() : getAdUnitId(), available ? adInfo.getAdUnitId() : null, available);
        }

        return adInfo;
    }

    @Override
    public AdInfo getBannerAd(ViewGroup adContainer) {
        return null;
    }

    /**
     * Returns the first unit, in the order getAdInfos gives, whose adapter reports a valid ad, or
     * null if there is none.
     */
    public AdInfo findValidAd() {

        for (AdInfo adInfo : adUnitGroup.getAdInfos()) {
            Adapter adapter = AdPreloader.getInstance().getAdapter(adInfo.getPlatform());
            if (adapter.isValid(adInfo.getAdUnitId())) {
                return adInfo;
            }
        }

        return null;
    }

    @Override
    public void load() {

        List<AdInfo> adUnitList = new ArrayList<>();

        for (AdInfo adInfo : adUnitGroup.getAdInfos()) {
            Adapter adapter = AdPreloader.getInstance().getAdapter(adInfo.getPlatform());
            if (adapter.canLoad(adInfo.getAdUnitId())) {
                adUnitList.add(adInfo);
            }
        }

        // When no unit passes canLoad, the call returns without touching loaded or notifying the
        // listener.
        if (adUnitList.isEmpty()) {
            // not to load if fetching or filled
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK.MaxLoadStrategy", "load :" + adUnitGroup.getGroupName() + " , is loading or fill just wait");
            }
            return;
        }

        if (LogUtil.isShowLog()) {
            Log.d("ADSDK.MaxLoadStrategy", "load :" + adUnitGroup.getGroupName() + " , adUnitList : " + adUnitList);
        }

        loadList(adUnitList);
    }

    /**
     * load the inner list of AdInfo.
     */
    private void loadList(List<AdInfo> adInfoList) {

        // Cleared before the round so the first success of these loads is reported, even if an
        // earlier round already reported one.
        resetLoaded();

        for (AdInfo adInfo : adInfoList) {
            innerLoad(adInfo, false);
        }
    }

    private void resetLoaded() {
        loaded = false;
    }

    protected void innerLoad(AdInfo adInfo, boolean checkValid) {

        // A retry counts as a round of its own, so its success can notify the listener again.
        if (checkValid) {
            resetLoaded();
        }

        if (LogUtil.isShowLog()) {
            Log.d("ADSDK.MaxLoadStrategy", "innerLoad  adUnitId " + adInfo.getAdUnitId() + "  :  " + adInfo.getPlatform());
        }

        // markStart and the adapter preload run even when the app is in the background, before the
        // load is refused.
        AdLoadTracker.getInstance().markStart(adInfo);

        Adapter adapter = AdPreloader.getInstance().getAdapter(adInfo.getPlatform());
        AdPreloader.getInstance().preload(adapter);

        // In the background no load starts: the unit is reported as failed with AdLoadFail, and no
        // retry is scheduled here.
        if (AppStatus.getInstance().isAppInBackground()) {
            onLoadError(adInfo.getAdUnitId(), AdLoadTracker.getInstance().getLoadId(adInfo.getAdUnitId()), AdError.AdLoadFail.extra("app status in background"));
            return;
        }

        loadStartTimes.put(adInfo.getAdUnitId(), System.currentTimeMillis());

        try {
            long start = System.currentTimeMillis();
            loadWithAdapter(adapter, adInfo);
            long duration = System.currentTimeMillis() - start;
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK.MaxLoadStrategy", "innerLoad  real load diff duration :  " + duration);
            }
        } catch (Throwable e) {
            // Any throwable from the subclass load, errors included, is reported as a load failure
            // with its message instead of propagating to the caller.
            e.printStackTrace();

            onLoadError(adInfo.getAdUnitId(), AdLoadTracker.getInstance().getLoadId(adInfo.getAdUnitId()), AdError.AdLoadFail.extra(e.getMessage()));
        }
    }

    protected abstract void loadWithAdapter(Adapter adapter, AdInfo adInfo);

    /**
     * With checkValid false, the unit reloads at once without touching failCounts. Otherwise its
     * fail count rises and the reload waits 2^min(6, count) seconds: the first retry waits 2 s,
     * the third 8 s, and the sixth and later 64 s. The AdInfo is looked up before the delay.
     */
    protected void retryLoad(String adUnitId, boolean checkValid) {
        AdInfo adInfo = AdConfigManager.getInstance().getAdInfo(adUnitId);

        if (!checkValid) {
            innerLoad(adInfo, true);
            return;
        } else {
            int failCount = failCounts.get(adUnitId) == null ? 0 : failCounts.get(adUnitId);
            failCount++;
            failCounts.put(adUnitId, failCount);

            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failCount)));  // exponential backoff, max delay 64 s

            mainHandler.postDelayed(() -> innerLoad(adInfo, true), delayMillis);
        }
    }

    /**
     * Reports a close for the unit's platform; onShowError uses this so that a failed show ends
     * like a closed ad.
     */
    public void handleAdClose(String adUnitId, AdError adError) {
        AdInfo adInfo = AdConfigManager.getInstance().getAdInfo(adUnitId);

        if (listener != null) {
            listener.onADClose(getPlatformName(adInfo));
        }
    }

    /**
     * The activity and app-state callbacks, destroy included, do nothing in this class.
     */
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
    public void onADAction(int actionType, String adUnitID, String missionId, Bundle bundle) {
        // Only action type 1 is tracked and dispatched to the listeners registered for the unit;
        // other types are ignored.
        if (actionType == 1) {
            AdAnalytics.trackAction(adUnitID, missionId, bundle);

            AdListenerRegistry.getInstance().dispatch(adUnitID, bundle);
        }
    }

    @Override
    public void onADClick(String adUnitID, String missionId, Bundle bundle) {

        AdAnalytics.trackClick(adUnitID, missionId, bundle);

        if (listener != null) {
            listener.onADClick(getPlatformName(AdConfigManager.getInstance().getAdInfo(adUnitID)));
        }
    }

    @Override
    public void onADClose(String adUnitID, String missionId, Bundle bundle) {
        AdAnalytics.trackClose(adUnitID, missionId, bundle);

        if (listener != null) {
            listener.onADClose(getPlatformName(AdConfigManager.getInstance().getAdInfo(adUnitID)));
        }
    }

    @Override
    public void onADShow(String adUnitID, String missionId, boolean fromBackground) {
        AdAnalytics.trackShow(adUnitID, missionId);

        AdLoadTracker.getInstance().markShown(adUnitID);

        AdInfo adInfo = AdConfigManager.getInstance().getAdInfo(adUnitID);

        if (listener != null) {
            listener.onADShow(getPlatformName(adInfo));
        }

    }

    @Override
    public void onADShowReceived(String adUnitID, String missionId, boolean success, Bundle bundle) {
        AdAnalytics.trackShowReceived(adUnitID, missionId, bundle);
    }

    @Override
    public void onShowError(String adUnitID, String missionId, AdError adError, Bundle bundle) {

        // Analytics for the show error are sent only when there is a bundle, but the close is
        // reported either way.
        if(bundle != null) {
            AdAnalytics.trackShowError(adUnitID, missionId, bundle);
        }

        handleAdClose(adUnitID, adError);
    }

    @Override
    public void onLoadSuccess(String adUnitID, String missionId, Bundle bundle) {

        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK.MaxLoadStrategy", "onSuccess : " + adUnitID);
        }

        AdInfo adInfo = AdConfigManager.getInstance().getAdInfo(adUnitID);

        // A success resets the backoff, so this unit's next delayed retry waits 2 s again.
        failCounts.put(adUnitID, 0);

        // Banners report 0 elapsed time; other ad types report milliseconds since the last start.
        // adInfo must not be null here.
        AdAnalytics.trackLoadSuccess(adUnitID, missionId, adInfo.getAdType() == AdType.BANNER ? 0 : getElapsedTime(adUnitID), bundle);

        notifyAdLoaded(adInfo);

        // The bundle must not be null here. ad_value is scaled by 1000 to become the price, so
        // 0.0025 gives 2.5, and the group is re-sorted only for a positive value.
        double adValue = bundle.getDouble("ad_value", 0);
        if (adValue > 0) {
            adInfo.setPrice(adValue * 1000);

            // 每次请求更新结束后，都需要重新排序资源位生命周期。
            adUnitGroup.updateSortOrder();
        }
    }

    @Override
    public void onNetworkRequest(String adUnitID, String missionId) {
        AdAnalytics.trackNetworkRequest(adUnitID, missionId);
    }

    @Override
    public void onLoadError(String adUnitID, String missionId, AdError adError) {
        // Unlike onLoadSuccess, this neither changes failCounts nor schedules a retry, and a set
        // listener hears every error, even after another unit has loaded.
        AdInfo adInfo = AdConfigManager.getInstance().getAdInfo(adUnitID);

        if (adError != null) {
            AdAnalytics.trackLoadError(adUnitID, missionId, adError, adInfo.getAdType() == AdType.BANNER ? 0 : getElapsedTime(adUnitID));
        }

        if (listener != null) {
            listener.onError(getPlatformName(adInfo), adError);
        }
    }

    @Override
    public void onRewardedVideoCompleted(String adUnitID, String missionId, Bundle bundle) {
        AdAnalytics.trackRewardCompleted(adUnitID, missionId, bundle);
    }
    @Override
    public void destroy() {

    }
    @Override
    public void onBackground() {

    }
    @Override
    public void onBackToForeground() {

    }

}
