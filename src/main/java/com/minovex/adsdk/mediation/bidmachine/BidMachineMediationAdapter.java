/*
 * Base for a BidMachine-backed adapter that splits each ad format into a bidding request step and
 * a later load and show step, all keyed by unit id. A bidding request goes through cacheLoad when
 * the adapter is not yet initialized, and otherwise calls the subclass's bid method directly. A
 * failed cacheLoad is reported as a bidding failure. Subclasses report back through
 * reportBiddingSuccess and reportLoadSuccess, which fill adRequests and adCache only while the
 * unit is still in the inherited running set. Showing removes both entries, so a second show for
 * the same unit reports "ad is null" until a new load succeeds.
 */
package com.minovex.adsdk.mediation.bidmachine;

import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.MediationAdapter;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import io.bidmachine.AdRequest;
import io.bidmachine.banner.BannerView;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

public abstract class BidMachineMediationAdapter extends MediationAdapter {

    /**
     * Holds loaded ad objects per unit id, typed as Object because banner, interstitial and
     * rewarded ads share the map. The show methods cast the removed entry, so the stored object
     * must match the format shown for that unit.
     */
    protected final Map<String, Object> adCache = new HashMap<>();
    /**
     * Holds winning bid requests per unit id; reportBiddingSuccess adds them, and a show or
     * destroyCacheAd drops them.
     */
    protected final Map<String, AdRequest> adRequests = new HashMap<>();

    @Override
    public boolean canLoad(String unitId) {
        LogUtil.i("ADSDK_BidMachineAdapter", "canLoad: " + unitId);
        // A unit may start a new load only when it is neither in flight nor holding a cached ad.
        // For example, a unit whose cached ad is no longer ready still returns false here until
        // destroyCacheAd clears it.
        return !mRunningSet.contains(unitId) && !adCache.containsKey(unitId);
    }

    @Override
    public void destroyCacheAd(String unitId) {
        // Leaving the running set first makes any late reportBiddingSuccess or reportLoadSuccess
        // for this unit return early instead of filling the maps again.
        mRunningSet.remove(unitId);
        adRequests.remove(unitId);
        // adCache.remove returns null when nothing was cached, so destroyAd implementations must
        // accept null.
        destroyAd(adCache.remove(unitId));
    }

    public abstract void destroyAd(Object ad);

    @Override
    public boolean isValid(String unitId) {
        if (adCache.containsKey(unitId)) {
            // An entry in the cache is not enough on its own: the subclass's isAdReady must also
            // accept it. A unit with no entry is invalid.
            return isAdReady(adCache.get(unitId));
        }
        return false;
    }

    @Override
    public void loadBannerBiddingAd(RequestAd requestAd, Adapter.IAdLoadListener listener) {
        mAdLoadListenerMap.put(requestAd.getUnitId(), listener);
        startBannerLoad(requestAd.getUnitId(), requestAd.getAdRequestId());
    }

    public abstract void startBannerLoad(String unitId, String adReqId);

    @Override
    public void loadBannerBiddingRequest(RequestAd request, BannerSize bannerSize, Adapter.IBiddingListener listener) {
        String unitId = request.getUnitId();
        setupBiddingLoadParameters(request, listener);
        // Before initialization the bid waits for cacheLoad's callback. A failure there is
        // reported with the request object's own ad request id.
        if (!isInit) {
            cacheLoad(unitId, (success, error) -> handleBannerCacheResult(request, bannerSize, unitId, success, error));
            return;
        }
        loadBannerBid(request, bannerSize);
    }

    private void handleBannerCacheResult(RequestAd request, BannerSize bannerSize, String unitId, boolean success, AdError error) {
        if (success) {
            loadBannerBid(request, bannerSize);
        } else {
            notifyBiddingFail(unitId, request.getAdRequestId(), error);
        }
    }

    public abstract void loadBannerBid(RequestAd request, BannerSize bannerSize);

    @Override
    public void loadInterBiddingAd(String unitId, Adapter.IAdLoadListener listener) {
        mAdLoadListenerMap.put(unitId, listener);
        startInterstitialLoad(unitId);
    }

    public abstract void startInterstitialLoad(String unitId);


    @Override
    public void loadInterBiddingRequest(RequestAd request, Adapter.IBiddingListener listener) {
        String unitId = request.getUnitId();
        setupBiddingLoadParameters(request, listener);
        if (!isInit) {
            // Unlike the banner path, the failure id here comes from getAdRequestId(unitId) rather
            // than from the request object.
            cacheLoad(request.getUnitId(), (success, error) -> handleInterCacheResult(unitId, success, error));
            return;
        }
        loadInterstitialBid(unitId);
    }

    private void handleInterCacheResult(String unitId, boolean success, AdError error) {
        if (success) {
            loadInterstitialBid(unitId);
        } else {
            notifyBiddingFail(unitId, getAdRequestId(unitId), error);
        }
    }

    public abstract void loadInterstitialBid(String unitId);

    @Override
    public void loadRewardBiddingAd(String unitId, Adapter.IAdLoadListener listener) {
        mAdLoadListenerMap.put(unitId, listener);
        startRewardLoad(unitId);
    }

    public abstract void startRewardLoad(String unitId);

    @Override
    public void loadRewardBiddingRequest(RequestAd request, Adapter.IBiddingListener listener) {
        String unitId = request.getUnitId();
        setupBiddingLoadParameters(request, listener);
        if (!isInit) {
            cacheLoad(unitId, (success, error) -> handleRewardCacheResult(unitId, success, error));
            return;
        }
        loadRewardBid(request.getUnitId());
    }

    private void handleRewardCacheResult(String unitId, boolean success, AdError error) {
        if (success) {
            loadRewardBid(unitId);
        } else {
            notifyBiddingFail(unitId, getAdRequestId(unitId), error);
        }
    }

    public abstract void loadRewardBid(String unitId);


    public void reportAdClick(String unitId, String adReqId) {
        super.notifyAdClick(unitId, adReqId, new Bundle());
    }


    /**
     * Records the AdRequest so that a show or destroy can clear it, then forwards the success.
     */
    public void reportBiddingSuccess(AdRequest adRequest, String unitId, String adReqId, Bundle extras) {
        //返回结果太慢，回来的时候广告源已经被destroy了
        if (!mRunningSet.contains(unitId)) {
            return;
        }
        adRequests.put(unitId, adRequest);
        super.notifyBiddingSuccess(unitId, adReqId, extras);
    }

    @Override
    public void showBannerBiddingAd(String unitId, ViewGroup parent, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
        if (!adCache.containsKey(unitId)) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
            return;
        }
        // For a banner unit, adCache must hold a BannerView, because the removed entry is cast
        // without a check.
        showBannerAd(unitId, (BannerView) adCache.remove(unitId), parent);
        // The request entry is cleared only after showBannerAd returns.
        adRequests.remove(unitId);
    }

    public abstract void showBannerAd(String unitId, BannerView ad, ViewGroup parent);

    @Override
    public void showInterstitialBiddingAd(String unitId, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
        if (adCache.containsKey(unitId)) {
            showInterstitialAd(unitId, (InterstitialAd) adCache.remove(unitId));
            adRequests.remove(unitId);
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        }
    }

    public abstract void showInterstitialAd(String unitId, InterstitialAd ad);

    @Override
    public void showRewardedVideoBiddingAd(String unitId, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
        if (adCache.containsKey(unitId)) {
            showRewardedAd(unitId, (RewardedAd) adCache.remove(unitId));
            adRequests.remove(unitId);
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        }
    }

    public abstract void showRewardedAd(String unitId, RewardedAd ad);


    /**
     * Uses the same running-set guard as reportBiddingSuccess: a load that finishes after
     * destroyCacheAd is neither cached nor reported.
     */
    public void reportLoadSuccess(Object ad, String unitId, String adReqId, Bundle extra) {
        if (!mRunningSet.contains(unitId)) {
            return;
        }
        adCache.put(unitId, ad);
        super.notifyLoadSuccess(unitId, adReqId, extra);
    }

    /**
     * Subclass readiness test for a cached ad, used by isValid.
     */
    public abstract boolean isAdReady(Object ad);
}
