/*
 * Connects the mediation layer's bidding flow to Pangle ad objects, while the subclass makes the
 * actual SDK calls through the abstract hooks. A bidding request either loads right away when
 * isInit is true or waits for cacheLoad to call back. The subclass reports results through
 * onBiddingSuccess, which stores the bid result in biddingAdCache, and onLoadSuccess, which stores
 * the loaded ad in adCache. Each load call removes the stored bid and passes it to a FromBid hook,
 * and each show call removes the loaded ad and passes it to a display hook. Each entry is used
 * once per unit id.
 */
package com.minovex.adsdk.mediation.pangle;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.MediationAdapter;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class PangleMediationAdapter extends MediationAdapter {

    // Loaded ads ready to show, keyed by unit id
    protected final Map<String, Object> adCache = new HashMap<>();
    // Bidding results waiting to be loaded, keyed by unit id
    protected final Map<String, Object> biddingAdCache = new HashMap<>();

    /**
     * Maps an ad type to the subclass's plain load method. BANNER and any other type fall into
     * default and do nothing, because banners are loaded through createBannerLoad instead.
     */
    private void loadCachedAd(String unitId, AdType adType) {

        switch (adType) {
            case INTERSTITIAL:
                loadInterstitialAd(unitId);
                break;
            case REWARDED:
                loadRewardedAd(unitId);
                break;
            case APPOPEN:
                loadAppOpenAd(unitId);
                break;
            default:
                break;
        }
    }

    /**
     * When isInit is false, loading is put off until cacheLoad calls back, and the result goes to
     * onInterCacheLoaded along with the same unit id and type.
     */
    private void requestBiddingLoad(final String unitId, final AdType adType, boolean isInit) {
        if (isInit) {
            loadCachedAd(unitId, adType);
        } else {
            cacheLoad(unitId, (isSuccess, error) -> onInterCacheLoaded(unitId, adType, isSuccess, error));
        }
    }

    /**
     * Serves the interstitial, rewarded and app-open paths. On failure, the bidding failure is
     * reported with the request id looked up by unit id, because no RequestAd is kept on this
     * path.
     */
    private void onInterCacheLoaded(final String unitId, final AdType adType, boolean isSuccess, AdError error) {
        if (isSuccess) {
            loadCachedAd(unitId, adType);
        } else {
            notifyBiddingFail(unitId, getAdRequestId(unitId), error);
        }
    }

    /**
     * Banner counterpart of onInterCacheLoaded. It keeps the RequestAd and size so the deferred
     * createBannerLoad gets the same arguments, and it reports failure with the RequestAd's own
     * request id.
     */
    private void onBannerCacheLoaded(final RequestAd ad, final BannerSize bannersize, final String unitId, boolean isSuccess, AdError error) {
        if (isSuccess) {
            createBannerLoad(ad, bannersize);
        } else {
            notifyBiddingFail(unitId, ad.getAdRequestId(), error);
        }
    }

    @Override
    public boolean canLoad(String unitId) {
        LogUtil.i("ADSDK_PangleAdapter", "canLoad: " + unitId);
        // A unit can load only when it is neither in mRunningSet nor holding a loaded ad. For
        // example, a unit whose ad is still in adCache returns false until it is shown or
        // destroyed.
        return !mRunningSet.contains(unitId) && !adCache.containsKey(unitId);
    }

    @Override
    public void destroyCacheAd(String unitId) {
        // All three states for the unit are cleared. Once the unit leaves mRunningSet, late
        // onBiddingSuccess or onLoadSuccess callbacks for it are ignored.
        mRunningSet.remove(unitId);
        biddingAdCache.remove(unitId);
        Object destroyAd = adCache.remove(unitId);
        // Receives null when no loaded ad was cached, because Map.remove returns null for a
        // missing key.
        destroyPangleAd(destroyAd);

    }

    @Override
    public boolean isValid(String unitId) {
        return adCache.containsKey(unitId);
    }

    @Override
    public void loadAppOpenBiddingAd(String unitId, Adapter.IAdLoadListener listener) {
        mAdLoadListenerMap.put(unitId, listener);
        // The bid result is taken out of biddingAdCache, so a second load for the same unit passes
        // null unless a new bid succeeded in between.
        loadAppOpenFromBid(unitId, biddingAdCache.remove(unitId));
    }

    @Override
    public void loadAppOpenBiddingRequest(final RequestAd ad, Adapter.IBiddingListener listener) {
        final String unitId = ad.getUnitId();
        setupBiddingLoadParameters(ad, listener);
        requestBiddingLoad(unitId, AdType.APPOPEN, isInit);
    }

    @Override
    public void loadBannerBiddingAd(final RequestAd ad, Adapter.IAdLoadListener listener) {
        mAdLoadListenerMap.put(ad.getUnitId(), listener);
        // Only the banner path updates the stored request id from the RequestAd before loading.
        updateAdRequestId(ad.getUnitId(), ad.getAdRequestId());
        loadBannerFromBid(ad, biddingAdCache.remove(ad.getUnitId()));
    }

    @Override
    public void loadBannerBiddingRequest(final RequestAd ad, final BannerSize bannersize, Adapter.IBiddingListener listener) {
        final String unitId = ad.getUnitId();
        setupBiddingLoadParameters(ad, listener);
        if (isInit) {
            createBannerLoad(ad, bannersize);
        } else {
            cacheLoad(unitId, (isSuccess, error) -> onBannerCacheLoaded(ad, bannersize, unitId, isSuccess, error));
        }
    }

    @Override
    public void loadInterBiddingAd(String unitId, Adapter.IAdLoadListener listener) {
        mAdLoadListenerMap.put(unitId, listener);
        loadInterstitialFromBid(unitId, biddingAdCache.remove(unitId));
    }

    @Override
    public void loadInterBiddingRequest(RequestAd ad, Adapter.IBiddingListener listener) {
        final String unitId = ad.getUnitId();
        setupBiddingLoadParameters(ad, listener);
        requestBiddingLoad(unitId, AdType.INTERSTITIAL, isInit);
    }

    @Override
    public void loadRewardBiddingAd(String unitId, Adapter.IAdLoadListener listener) {
        mAdLoadListenerMap.put(unitId, listener);
        loadRewardedFromBid(unitId, biddingAdCache.remove(unitId));
    }

    @Override
    public void loadRewardBiddingRequest(RequestAd ad, Adapter.IBiddingListener listener) {
        final String unitId = ad.getUnitId();
        setupBiddingLoadParameters(ad, listener);
        requestBiddingLoad(unitId, AdType.REWARDED, isInit);

    }

    @Override
    public void showAppOpenBiddingAd(String unitId, Adapter.IAdShowListener listener) {
        // The instanceof check below also covers a missing entry, because null is never an
        // instance. Either case leads to the "ad is null" show error.
        super.showAppOpenAd(unitId,listener);
        mAdShowListenerMap.put(unitId, listener);
        Object ad = adCache.remove(unitId);
        if (ad instanceof PAGAppOpenAd) {
            displayAppOpen(unitId, (PAGAppOpenAd) ad);
            return;
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        }
    }

    @Override
    public void showBannerBiddingAd(final String unitId, ViewGroup parentView, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
        // The listener is registered before this check, so the show error can be reported for this
        // unit.
        if (!adCache.containsKey(unitId)) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
            return;
        }
        // The ad is removed from the cache as it is shown, so isValid turns false and canLoad can
        // allow a new load. The cast expects this unit's cached object to be a PAGBannerAd.
        displayBanner(unitId, (PAGBannerAd) adCache.remove(unitId), parentView);
    }

    @Override
    public void showInterstitialBiddingAd(String unitId, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
        if (adCache.containsKey(unitId)) {
            // The cast expects this unit's cached object to be a PAGInterstitialAd.
            displayInterstitial(unitId, (PAGInterstitialAd) adCache.remove(unitId));
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        }
    }

    @Override
    public void showRewardedVideoBiddingAd(String unitId, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
        if (!adCache.containsKey(unitId)) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
            return;
        }
        // The cast expects this unit's cached object to be a PAGRewardedAd.
        displayRewarded(unitId, (PAGRewardedAd) adCache.remove(unitId));
    }

    /**
     * Hooks that receive a stored bid result, which may be null, and start the matching Pangle
     * load.
     */
    public abstract void loadAppOpenFromBid(String unitId, Object bidInfo);

    public abstract void loadAppOpenAd(String placementValue);

    public abstract void loadBannerFromBid(RequestAd requestAd, Object bidInfo);

    public abstract void createBannerLoad(RequestAd ad, BannerSize bannersize);

    public abstract void loadInterstitialFromBid(String unitId, Object bidInfo);

    public abstract void loadInterstitialAd(String placementValue);

    public abstract void loadRewardedFromBid(String unitId, Object bidInfo);

    public abstract void loadRewardedAd(String placementValue);

    /**
     * Display hooks that receive an ad already removed from adCache.
     */
    public abstract void displayAppOpen(String unitId, PAGAppOpenAd ad);

    public abstract void displayBanner(String unitId, PAGBannerAd ad, ViewGroup parentView);

    public abstract void displayInterstitial(String unitId, PAGInterstitialAd ad);

    public abstract void displayRewarded(String unitId, PAGRewardedAd ad);

    /**
     * Called from destroyCacheAd with whatever was cached for the unit, including null.
     */
    public abstract void destroyPangleAd(Object object);

    public void onAdClick(String unitId, String adRequestId) {
        // Passes an empty Bundle, so clicks carry no extra data.
        super.notifyAdClick(unitId, adRequestId, new Bundle());
    }

    public void onBiddingSuccess(Object ad, String unitId, String adRequestId, Bundle bundle) {
        // Drops results for units that are no longer running, for example after destroyCacheAd, so
        // stale bids never reach the cache.
        if (!mRunningSet.contains(unitId)) {
            return;
        }
        biddingAdCache.put(unitId, ad);
        super.notifyBiddingSuccess(unitId, adRequestId, bundle);
    }

    public void onLoadSuccess(Object ad, String unitId, String adRequestId, Bundle bundle) {
        // The same running check as for bids applies. A new load for a unit replaces any earlier
        // ad stored under that key.
        if (!mRunningSet.contains(unitId)) {
            return;
        }
        adCache.put(unitId, ad);
        super.notifyLoadSuccess(unitId, adRequestId, bundle);
    }

}
