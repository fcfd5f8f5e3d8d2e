/*
 * Shared base for AppLovin MAX adapters. It keeps one ad object per ad unit id and routes subclass
 * callbacks to the load or show listener registered for that unit. Loads that arrive before SDK
 * initialization are queued and replayed when init reports back, either by creating the ad or by
 * reporting the init error. Subclasses supply SDK init, creation and showing of banner,
 * interstitial and rewarded objects, and banner pause/resume. Created objects are stored and
 * reused: interstitial and rewarded objects are reloaded in place, and banners are not reloaded.
 * Every map is keyed by ad unit id, so a later registration replaces the earlier listener.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.minovex.adsdk.common.AdLoadCacheTask;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class MaxMediationAdapter extends Adapter {
    /**
     * Loads requested before init finished. The list is created on first use and drained in
     * first-in, first-out order.
     */
    private List<AdLoadCacheTask> pendingLoadTasks;
    /**
     * Holds one MAX ad object per unit id: a MaxAdView, MaxInterstitialAd or MaxRewardedAd. This
     * class never removes entries, so a unit keeps its object for the adapter's lifetime.
     */
    private final Map<String, Object> loadedAds = new HashMap<>();
    private final Map<String, IAdLoadListener> loadListeners = new HashMap<>();
    private final Map<String, IAdShowListener> showListeners = new HashMap<>();
    /**
     * Only interstitial and rewarded loads store ids here. Banner callbacks read whatever id was
     * saved earlier for the unit, or "1".
     */
    private final Map<String, String> adRequestIds = new HashMap<>();

    /**
     * Set to true once init reports back, whether it succeeded or failed.
     */
    public boolean initialized;

    /**
     * initialized is set first, so loads that arrive after init, even after a failed init, go
     * straight to the create methods instead of the queue. Each queued task receives the same
     * success flag and error.
     */
    private void flushPendingTasks(boolean success, AdError error) {
        this.initialized = true;
        while (this.pendingLoadTasks != null && !this.pendingLoadTasks.isEmpty()) {
            AdLoadCacheTask task = this.pendingLoadTasks.remove(0);
            task.run(success, error);
        }
    }

    private void addPendingTask(String adUnitId, AdLoadCacheTask task) {
        if (this.pendingLoadTasks == null) {
            this.pendingLoadTasks = new ArrayList<>();
        }
        LogUtil.i("ADSDK_MaxMediationAdapter", "sdk not init,add to cache，adUnitId = " + adUnitId);
        this.pendingLoadTasks.add(task);
    }

    /**
     * A null request falls back to the request id "1".
     */
    private String getRequestId(RequestAd requestAd) {
        return requestAd == null ? "1" : requestAd.getAdRequestId();
    }

    private void saveRequestId(String adUnitId, String requestId) {
        this.adRequestIds.put(adUnitId, requestId);
    }

    @Override
    public boolean canLoad(String adUnitId) {
        // Once an object is stored for a unit, no new load is allowed for it.
        return !this.loadedAds.containsKey(adUnitId);
    }

    @Override
    public void init(Application application, String appId, Map<String, Object> extra, IInitListener listener) {
        super.init(application, appId, extra, listener);
        AppStatus.getInstance().setApplication(application);
        AppStatus.getInstance().addAppStatusListener(this);
        AppStatus.getInstance().addExternalActivity(this.getExternalActivities());
        // The caller's listener hears the result before the queued loads run. If initSdk never
        // calls back, queued loads never run.
        this.initSdk(application, appId, extra, new IInitListener() {
            public void onError(AdError error) {
                listener.onError(error);
                MaxMediationAdapter.this.flushPendingTasks(false, error);
            }

            public void onSuccess() {
                listener.onSuccess();
                MaxMediationAdapter.this.flushPendingTasks(true, null);
            }
        });
    }

    @Override
    public boolean isValid(String adUnitId) {
        // Needs both a stored object and the subclass's isAdValid on that object.
        return this.loadedAds.containsKey(adUnitId) ? this.isAdValid(this.loadedAds.get(adUnitId)) : false;
    }

    @Override
    public void loadBannerAd(RequestAd request, BannerSize size, IAdLoadListener listener) {
        super.loadBannerAd(request, size, listener);
        final String adUnitId = request.getUnitId();
        // Banners register their load listener but save no request id.
        this.loadListeners.put(adUnitId, listener);
        // An existing banner object is left as it is: nothing is loaded and no callback is sent.
        if (this.loadedAds.containsKey(adUnitId)) {
            LogUtil.i("ADSDK_MaxMediationAdapter", "mMaxBannerAd is not null, not need to load");
        } else {
            if (this.initialized) {
                this.loadBanner(adUnitId, request.getExtras());
            } else {
                // The task keeps the request and reads its extras only when init completes.
                this.addPendingTask(adUnitId, new AdLoadCacheTask() {
                    public void run(boolean success, AdError error) {
                        if (success) {
                            MaxMediationAdapter.this.loadBanner(adUnitId, request.getExtras());
                        } else {
                            MaxMediationAdapter.this.notifyLoadError(adUnitId, MaxMediationAdapter.this.getAdRequestIdFor(adUnitId), error);
                        }

                    }
                });
            }

        }
    }

    /**
     * A null view is reported as a load error. A non-null view is only stored here, and load
     * success is not reported from this method.
     */
    private void loadBanner(String adUnitId, Map<String, Object> extras) {
        MaxAdView bannerAd = this.createBannerView(adUnitId, extras);
        if (bannerAd != null) {
            this.loadedAds.put(adUnitId, bannerAd);
        } else {
            this.notifyLoadError(adUnitId, this.getAdRequestIdFor(adUnitId), AdError.AdLoadFail.extra("MaxAdView is null"));
        }

    }

    @Override
    public void loadInterstitialAd(RequestAd request, IAdLoadListener listener) {
        super.loadInterstitialAd(request, listener);
        final String adUnitId = request.getUnitId();
        // The id is saved before any path that reports errors or network requests, so those
        // callbacks carry this request's id.
        this.saveRequestId(adUnitId, this.getRequestId(request));
        this.loadListeners.put(adUnitId, listener);
        if (this.loadedAds.containsKey(adUnitId)) {
            LogUtil.i("ADSDK_MaxMediationAdapter", "mMaxInterstitialAd is not null, only need to load");
            ((MaxInterstitialAd) this.loadedAds.get(adUnitId)).loadAd();
            this.notifyNetworkRequest(adUnitId, this.getAdRequestIdFor(adUnitId));
        } else {
            if (this.initialized) {
                this.loadInterstitial(adUnitId, request.getExtras());
            } else {
                this.addPendingTask(adUnitId, new AdLoadCacheTask() {
                    public void run(boolean success, AdError error) {
                        if (success) {
                            MaxMediationAdapter.this.loadInterstitial(adUnitId, request.getExtras());
                        } else {
                            MaxMediationAdapter.this.notifyLoadError(adUnitId, MaxMediationAdapter.this.getAdRequestIdFor(adUnitId), error);
                        }

                    }
                });
            }

        }
    }

    /**
     * Same pattern as loadBanner: a null object becomes a load error, and a non-null one is
     * stored.
     */
    private void loadInterstitial(String adUnitId, Map<String, Object> extras) {
        MaxInterstitialAd interstitialAd = this.createInterstitialAd(adUnitId, extras);
        if (interstitialAd != null) {
            this.loadedAds.put(adUnitId, interstitialAd);
        } else {
            this.notifyLoadError(adUnitId, this.getAdRequestIdFor(adUnitId), AdError.AdLoadFail.extra("maxInterstitialAd is null"));
        }

    }

    @Override
    public void loadRewardedVideoAd(RequestAd request, IAdLoadListener listener) {
        super.loadRewardedVideoAd(request, listener);
        final String adUnitId = request.getUnitId();
        this.saveRequestId(adUnitId, this.getRequestId(request));
        this.loadListeners.put(adUnitId, listener);
        if (this.loadedAds.containsKey(adUnitId)) {
            LogUtil.i("ADSDK_MaxMediationAdapter", "mMaxInterstitialAd is not null, only need to load");
            ((MaxRewardedAd) this.loadedAds.get(adUnitId)).loadAd();
            this.notifyNetworkRequest(adUnitId, this.getAdRequestIdFor(adUnitId));
        } else {
            if (this.initialized) {
                this.loadRewarded(adUnitId, request.getExtras());
            } else {
                this.addPendingTask(adUnitId, new AdLoadCacheTask() {
                    public void run(boolean success, AdError error) {
                        if (success) {
                            MaxMediationAdapter.this.loadRewarded(adUnitId, request.getExtras());
                        } else {
                            MaxMediationAdapter.this.notifyLoadError(adUnitId, MaxMediationAdapter.this.getAdRequestIdFor(adUnitId), error);
                        }

                    }
                });
            }

        }
    }

    private void loadRewarded(String adUnitId, Map<String, Object> extras) {
        MaxRewardedAd rewardedAd = this.createRewardedAd(adUnitId, extras);
        if (rewardedAd != null) {
            this.loadedAds.put(adUnitId, rewardedAd);
        } else {
            this.notifyLoadError(adUnitId, this.getAdRequestIdFor(adUnitId), AdError.AdLoadFail.extra("MaxRewardedAd is null"));
        }

    }

    /**
     * "1" is the fallback when no id was saved for the unit.
     */
    public String getAdRequestIdFor(String adUnitId) {
        return this.adRequestIds.containsKey(adUnitId) ? this.adRequestIds.get(adUnitId) : "1";
    }

    @Override
    public void pauseBanner() {
        super.pauseBanner();
        // Pauses every stored banner view across all units, not only the caller's. Interstitial
        // and rewarded objects are skipped.
        Iterator<String> iterator = this.loadedAds.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object adView = this.loadedAds.get(key);
            if (adView instanceof MaxAdView) {
                this.pauseBannerView((MaxAdView) adView);
            }
        }

    }

    public Activity currentActivity() {
        // Comes from AppStatus's home activity, not from any ad's container.
        return AppStatus.getInstance().getHomeActivity();
    }

    @Override
    public void resumeBanner() {
        super.resumeBanner();
        Iterator<String> iterator = this.loadedAds.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object adView = this.loadedAds.get(key);
            if (adView instanceof MaxAdView) {
                this.resumeBannerView((MaxAdView) adView);
            }
        }

    }

    @Override
    public void showBannerAd(String adUnitId, ViewGroup parent, IAdShowListener listener) {
        super.showBannerAd(adUnitId, parent, listener);
        // The listener is registered before the check, so a missing ad still reaches it as a show
        // error.
        this.showListeners.put(adUnitId, listener);
        if (!this.loadedAds.containsKey(adUnitId)) {
            this.notifyShowError(adUnitId, AdError.AdShowFail.extra("ad is null"));
            return;
        }
        // The cast assumes that the object stored for this unit is a banner view.
        this.showBannerView(adUnitId, (MaxAdView) this.loadedAds.get(adUnitId), parent);
    }

    @Override
    public void showInterstitialAd(String adUnitId, IAdShowListener listener) {
        super.showInterstitialAd(adUnitId, listener);
        this.showListeners.put(adUnitId, listener);
        if (!this.loadedAds.containsKey(adUnitId)) {
            this.notifyShowError(adUnitId, AdError.AdShowFail.extra("ad is null"));
        } else {
            this.showInterstitial(adUnitId, (MaxInterstitialAd) this.loadedAds.get(adUnitId));
        }
    }

    @Override
    public void showRewardedVideoAd(String adUnitId, IAdShowListener listener) {
        super.showRewardedVideoAd(adUnitId, listener);
        this.showListeners.put(adUnitId, listener);
        if (!this.loadedAds.containsKey(adUnitId)) {
            this.notifyShowError(adUnitId, AdError.AdShowFail.extra("ad is null"));
            return;
        }

        this.showRewardedAd(adUnitId, (MaxRewardedAd) this.loadedAds.get(adUnitId));
    }

    /**
     * Each notify method forwards to the listener registered for the unit id. With none
     * registered, the event is dropped.
     */
    public void notifyAdAction(int action, String adUnitId, String requestId, Bundle extra) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onADAction(action, adUnitId, requestId, extra);
        }

    }

    public void notifyAdClick(String adUnitId, String requestId, Bundle extra) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onADClick(adUnitId, requestId, extra);
        }

    }

    public void notifyAdClose(String adUnitId, String requestId, Bundle extra) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onADClose(adUnitId, requestId, extra);
        }

    }

    public void notifyAdShowReceived(String adUnitId, String requestId, boolean isSuccess, Bundle extra) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onADShowReceived(adUnitId, requestId, isSuccess, extra);
        }

    }

    public void notifyAdShow(String adUnitId, String requestId, boolean isSuccess) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onADShow(adUnitId, requestId, isSuccess);
        }

    }

    public void notifyLoadError(String adUnitId, String requestId, AdError error) {
        if (this.loadListeners.containsKey(adUnitId)) {
            this.loadListeners.get(adUnitId).onLoadError(adUnitId, requestId, error);
        }

    }

    public void notifyLoadSuccess(String adUnitId, String requestId, Bundle extra) {
        if (this.loadListeners.containsKey(adUnitId)) {
            this.loadListeners.get(adUnitId).onLoadSuccess(adUnitId, requestId, extra);
        }

    }

    public void notifyNetworkRequest(String adUnitId, String requestId) {
        if (this.loadListeners.containsKey(adUnitId)) {
            this.loadListeners.get(adUnitId).onNetworkRequest(adUnitId, requestId);
        }

    }

    public void notifyRewardedCompleted(String adUnitId, String requestId, Bundle extra) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onRewardedVideoCompleted(adUnitId, requestId, extra);
        }

    }

    public void notifyShowError(String adUnitId, AdError error) {
        // Show errors raised here carry no request id and no extras.
        this.notifyShowErrorDetail(adUnitId, null, error, null);
    }

    public void notifyShowErrorDetail(String adUnitId, String requestId, AdError error, Bundle extra) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onShowError(adUnitId, requestId, error, extra);
        }

    }

    /**
     * Receives the stored object, which can be any of the three MAX ad types.
     */
    public abstract boolean isAdValid(Object ad);

    public abstract MaxInterstitialAd createInterstitialAd(String adUnitId, Map<String, Object> extras);

    public abstract void showInterstitial(String adUnitId, MaxInterstitialAd interstitialAd);

    public abstract void showBannerView(String adUnitId, MaxAdView adView, ViewGroup parent);

    public abstract MaxAdView createBannerView(String adUnitId, Map<String, Object> extras);

    public abstract MaxRewardedAd createRewardedAd(String adUnitId, Map<String, Object> extras);

    public abstract void showRewardedAd(String adUnitId, MaxRewardedAd rewardedAd);

    /**
     * The listener passed here is the wrapper from init, so calling it is what releases the queued
     * loads.
     */
    public abstract void initSdk(Application application, String appId, Map<String, Object> extra, IInitListener listener);

    public abstract HashSet<String> getExternalActivities();

    public abstract void pauseBannerView(MaxAdView adView);

    public abstract void resumeBannerView(MaxAdView adView);
}
