/*
 * Shared base for the adapters built on the mbridge SDK types. It routes bidding and load requests
 * to abstract per-format hooks, keeps loaded ads in a static map keyed by unit id, and hands them
 * to the show hooks. A unit counts as busy while its id is in mRunningSet or it has a cached ad.
 * The store methods drop results for units no longer in mRunningSet, and each show call removes
 * the ad from the cache, so an ad is shown at most once. Bidding requests load at once after
 * initialisation; otherwise they wait on cacheLoad and then either load or report a bidding
 * failure.
 */
package com.minovex.adsdk.mediation.mintegral;

import android.os.Bundle;
import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.MediationAdapter;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class MintegralMediationAdapter extends MediationAdapter {
    /**
     * Winning bid per unit id, filled by storeBidResponse; unlike adCache, this map belongs to
     * each instance.
     */
    protected final Map<String, BidResponsed> bidResponses = new HashMap<>();

    /**
     * Loaded ad objects by unit id. Because the map is static, it is shared by every instance and
     * subclass, so two adapters using the same unit id see and replace each other's entry. Values
     * are untyped, and each show method casts to the type its format expects.
     */
    protected static Map<String, Object> adCache = new HashMap<>();

    public abstract void startBannerLoad(RequestAd requestAd);

    public abstract void loadBannerAd(RequestAd requestAd, BannerSize bannerSize);

    public abstract void destroyAd(String unitId);

    public abstract void startInterLoad(String unitId);

    public abstract void loadInterAd(String unitId);

    public abstract void startRewardLoad(String unitId);

    public abstract void loadRewardAd(String unitId);

    public abstract void showBannerView(String unitId, MBBannerView adView,  ViewGroup group);

    public abstract void showInterstitialView(String unitId, MBBidNewInterstitialHandler ad);

    public abstract void showRewardVideoView(String unitId, MBBidRewardVideoHandler ad);

    /**
     * Readiness test for a cached ad object, used by isValid; the object may be a banner view or a
     * handler, depending on the format that stored it.
     */
    public abstract boolean isAdReady(Object adObj);

    @Override
    public boolean canLoad(String unitId) {
        LogUtil.i("ADSDK_BidMachineAdapter", "canLoad: " + unitId);
        // A unit can start a new load only when no load is running for it and no loaded ad is
        // waiting in the cache; once a show call removes the ad, this becomes true again.
        return !mRunningSet.contains(unitId) && !adCache.containsKey(unitId);
    }

    @Override
    public void destroyCacheAd(String unitId) {
        // Removing the unit from mRunningSet before releasing the ad means any load or bid
        // callback that arrives later is ignored by storeLoadedAd and storeBidResponse.
        mRunningSet.remove(unitId);
        destroyAd(unitId);
    }

    @Override
    public boolean isValid(String unitId) {
        // An id without a cache entry is never valid; with one, readiness is left to the subclass.
        if(adCache.containsKey(unitId)) {
            Object adObj = adCache.get(unitId);
            return isAdReady(adObj);
        }
        return false;
    }

    @Override
    public void loadBannerBiddingAd(RequestAd requestAd, Adapter.IAdLoadListener iAdLoadListener) {
        String unitId = requestAd.getUnitId();
        // The listener is registered before startBannerLoad, so the subclass's callbacks can find
        // it by unit id.
        mAdLoadListenerMap.put(unitId, iAdLoadListener);
        updateAdRequestId(unitId, requestAd.getAdRequestId());
        startBannerLoad(requestAd);
    }

    @Override
    public void loadBannerBiddingRequest(RequestAd requestAd, BannerSize bannerSize, Adapter.IBiddingListener iBiddingListener) {
        String unitId = requestAd.getUnitId();
        setupBiddingLoadParameters(requestAd, iBiddingListener);
        // Once the SDK is initialised, the load starts straight away; otherwise the request is
        // parked with cacheLoad and resumed by handleBannerBidResult when the outcome is known.
        if(isInit) {
            loadBannerAd(requestAd, bannerSize);
            return;
        }

        cacheLoad(unitId, (success, adError) -> handleBannerBidResult(requestAd, bannerSize, unitId, success, adError));
    }

    @Override
    public void loadInterBiddingAd(String unitId, Adapter.IAdLoadListener iAdLoadListener) {
        mAdLoadListenerMap.put(unitId, iAdLoadListener);
        startInterLoad(unitId);
    }

    @Override
    public void loadInterBiddingRequest(RequestAd requestAd, Adapter.IBiddingListener iBiddingListener) {
        String unitId = requestAd.getUnitId();
        setupBiddingLoadParameters(requestAd, iBiddingListener);
        // Same flow as the banner request: an immediate load after init, else a deferred load
        // through cacheLoad and handleInterBidResult.
        if(isInit) {
            loadInterAd(unitId);
            return;
        }
        cacheLoad(requestAd.getUnitId(), (success, adError) -> handleInterBidResult(unitId, success, adError));
    }

    @Override
    public void loadRewardBiddingAd(String unitId, Adapter.IAdLoadListener iAdLoadListener) {
        mAdLoadListenerMap.put(unitId, iAdLoadListener);
        startRewardLoad(unitId);
    }

    @Override
    public void loadRewardBiddingRequest(RequestAd requestAd, Adapter.IBiddingListener iBiddingListener) {
        String unitId = requestAd.getUnitId();
        setupBiddingLoadParameters(requestAd, iBiddingListener);
        // As with the other formats, a request made before init is deferred and resumes in
        // handleRewardBidResult.
        if(isInit ) {
            loadRewardAd(requestAd.getUnitId());
            return;
        }
        cacheLoad(unitId, (success, adError) -> handleRewardBidResult(unitId, success, adError));
    }

    public void reportAdClick(String unitId, String requestId) {
        super.notifyAdClick(unitId, requestId, new Bundle());
    }

    public void storeBidResponse(BidResponsed bidResponse, String unitId, String requestId, Bundle bundle) {
        // A bid that arrives after the unit has left mRunningSet, for example after
        // destroyCacheAd, is dropped without any notification.
        if (mRunningSet.contains(unitId)) {
            bidResponses.put(unitId, bidResponse);
            super.notifyBiddingSuccess(unitId, requestId, bundle);
        }
    }

    @Override
    public void showBannerAd(String unitId, ViewGroup bannerContainer, Adapter.IAdShowListener iAdShowListener) {
        mAdShowListenerMap.put(unitId, iAdShowListener);
        // Showing needs a cached ad; without one, the show listener registered just above receives
        // the "ad is null" show error.
        if(!adCache.containsKey(unitId)) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
            return;
        }
        // remove takes the ad out of the cache, so a second show for the same unit fails until a
        // new load stores another ad. The cached entry must be an MBBannerView for the cast to
        // hold.
        MBBannerView bannerView = (MBBannerView) adCache.remove(unitId);
        showBannerView(unitId, bannerView, bannerContainer);
    }

    @Override
    public void showBannerBiddingAd(String unitId, ViewGroup bannerContainer, Adapter.IAdShowListener iAdShowListener) {
        showBannerAd(unitId, bannerContainer, iAdShowListener);
    }

    @Override
    public void showInterstitialAd(String unitId, Adapter.IAdShowListener iAdShowListener) {
        mAdShowListenerMap.put(unitId, iAdShowListener);
        if(adCache.containsKey(unitId)) {
            // As with banners, the ad leaves the cache before it is shown; the cached object must
            // be an MBBidNewInterstitialHandler.
            MBBidNewInterstitialHandler ad = (MBBidNewInterstitialHandler) adCache.remove(unitId);
            showInterstitialView(unitId, ad);
            return;
        }
        notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
    }

    @Override
    public void showInterstitialBiddingAd(String unitId, Adapter.IAdShowListener iAdShowListener) {
        showInterstitialAd(unitId, iAdShowListener);
    }

    @Override
    public void showRewardedVideoAd(String unitId, Adapter.IAdShowListener iAdShowListener) {
        mAdShowListenerMap.put(unitId, iAdShowListener);
        if(adCache.containsKey(unitId)) {
            MBBidRewardVideoHandler ad = (MBBidRewardVideoHandler) adCache.remove(unitId);
            showRewardVideoView(unitId, ad);
            return;
        }
        notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
    }

    @Override
    public void showRewardedVideoBiddingAd(String unitId, Adapter.IAdShowListener iAdShowListener) {
        mAdShowListenerMap.put(unitId, iAdShowListener);
        showRewardedVideoAd(unitId, iAdShowListener);
    }

    public void storeLoadedAd(Object obj, String unitId, String requestId, Bundle bundle) {
        if (mRunningSet.contains(unitId)) {
            // Only a unit still in mRunningSet gets its ad cached and a load success reported; a
            // late result is discarded silently.
            adCache.put(unitId, obj);
            super.notifyLoadSuccess(unitId, requestId, bundle);
        }
    }

    /**
     * Runs when the deferred cacheLoad finishes. On success it starts the banner load with the
     * saved request and size; on failure it reports a bidding failure under the unit's current
     * request id.
     */
    private void handleBannerBidResult(RequestAd requestAd, BannerSize bannerSize, String unitId, boolean success, AdError error) {
        if(success) {
            loadBannerAd(requestAd, bannerSize);
        } else {
            notifyBiddingFail(unitId, getAdRequestId(unitId), error);
        }
    }

    private void handleInterBidResult(String unitId, boolean success, AdError error) {
        if(success) {
            loadInterAd(unitId);
        } else {
            notifyBiddingFail(unitId, getAdRequestId(unitId), error);
        }
    }

    /**
     * Reward counterpart of handleBannerBidResult, which needs only the unit id to resume.
     */
    private void handleRewardBidResult(String unitId, boolean success, AdError error) {
        if(success) {
            loadRewardAd(unitId);
        } else {
            notifyBiddingFail(unitId, getAdRequestId(unitId), error);
        }
    }
}
