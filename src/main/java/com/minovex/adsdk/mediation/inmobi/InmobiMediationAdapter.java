/*
 * Abstract base for an InMobi mediation adapter that keeps InMobi ad objects per unit id and
 * routes bidding, loading and showing to abstract hooks that subclasses implement. A bidding
 * request first sets up its parameters. It then asks the subclass for an ad right away if the SDK
 * is initialised, or defers that through cacheLoad until initialisation finishes. The subclass
 * reports a bid through saveBiddingResult, which parks the ad in biddingAds. The matching
 * load*BiddingAd takes it out and passes it on, and saveLoadResult moves the loaded ad into
 * loadedAds. Each show call removes the ad from loadedAds, so a loaded ad is handed to a show hook
 * at most once.
 */
package com.minovex.adsdk.mediation.inmobi;

import android.os.Bundle;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.MediationAdapter;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;

import java.util.HashMap;
import java.util.Map;

public abstract class InmobiMediationAdapter extends MediationAdapter {

    /**
     * Ads ready to show, keyed by unit id; filled by saveLoadResult and emptied by the show
     * methods or destroyCacheAd.
     */
    protected final Map<String, Object> loadedAds = new HashMap<>();
    /**
     * Ads that won a bid but are not yet loaded; filled by saveBiddingResult and taken out by the
     * matching load*BiddingAd.
     */
    protected final Map<String, Object> biddingAds = new HashMap<>();
    /**
     * Cleared per unit in destroyCacheAd together with the other two maps.
     */
    protected final Map<String, Object> cacheAds = new HashMap<>();

    @Override
    public boolean canLoad(String unitId) {
        // A unit is blocked while a request for it runs or while a loaded ad waits; once that ad
        // is shown and removed, the unit can load again.
        return !mRunningSet.contains(unitId) && !loadedAds.containsKey(unitId);
    }

    @Override
    public void destroyCacheAd(String unitId) {
        mRunningSet.remove(unitId);
        biddingAds.remove(unitId);
        cacheAds.remove(unitId);
        ImpressionTracker.remove(unitId);
        // Map.remove returns null when nothing is loaded for the unit, so destroyAd is then called
        // with null.
        destroyAd(loadedAds.remove(unitId));
    }

    @Override
    public boolean isValid(String unitId) {
        boolean valid = false;
        if(loadedAds.containsKey(unitId)) {
            // Only ads in loadedAds are checked, so a unit holding just a bid result reports
            // invalid.
            valid = checkAdValid(loadedAds.get(unitId));
        }

        return valid;
    }

    /**
     * ad load
     */

    @Override
    public void loadBannerBiddingAd(RequestAd requestAd, Adapter.IAdLoadListener adListener) {
        mAdLoadListenerMap.put(requestAd.getUnitId(), adListener);
        updateAdRequestId(requestAd.getUnitId(), requestAd.getAdRequestId());

        // Removing the bid ad hands it over once; a repeated call for the same unit passes null to
        // loadBannerAd.
        loadBannerAd(requestAd, biddingAds.remove(requestAd.getUnitId()));
    }

    public abstract void loadBannerAd(RequestAd requestAd, Object ad);

    @Override
    public void loadBannerBiddingRequest(RequestAd requestAd, BannerSize bannerSize, Adapter.IBiddingListener biddingListener) {
        setupBiddingLoadParameters(requestAd, biddingListener);

        // Before initialisation the request waits in cacheLoad; a successful init sends it, and a
        // failed one turns into a bidding failure carrying the init error.
        if (isInit) {
            requestBannerAd(requestAd, bannerSize);
        } else {
            cacheLoad(requestAd.getUnitId(), (suc, error) -> onBannerLoadResult(requestAd, bannerSize, suc, error));
        }
    }

    /**
     * The banner path takes the request id from requestAd, while the interstitial and reward paths
     * look it up through getAdRequestId.
     */
    private void onBannerLoadResult(RequestAd requestAd, BannerSize bannerSize, boolean suc, AdError error) {
        if (suc) {
            requestBannerAd(requestAd, bannerSize);
        } else {
            notifyBiddingFail(requestAd.getUnitId(), requestAd.getAdRequestId(), error);
        }
    }

    public abstract void requestBannerAd(RequestAd requestAd, BannerSize bannerSize);

    @Override
    public void loadInterBiddingAd(String unitId, Adapter.IAdLoadListener adListener) {
        mAdLoadListenerMap.put(unitId, adListener);
        loadInterAd(unitId, biddingAds.remove(unitId));
    }

    public abstract void loadInterAd(String unitId, Object ad);

    @Override
    public void loadInterBiddingRequest(RequestAd requestAd, Adapter.IBiddingListener biddingListener) {
        String unitId = requestAd.getUnitId();
        setupBiddingLoadParameters(requestAd, biddingListener);

        if (isInit) {
            requestInterAd(unitId);
        } else {
            cacheLoad(requestAd.getUnitId(), (suc, error) -> onInterLoadResult(unitId, suc, error));
        }
    }

    private void onInterLoadResult(String unitId, boolean suc, AdError error) {
        if (suc) {
            requestInterAd(unitId);
        } else {
            notifyBiddingFail(unitId, getAdRequestId(unitId), error);
        }
    }

    public abstract void requestInterAd(String unitId);

    @Override
    public void loadRewardBiddingAd(String unitId, Adapter.IAdLoadListener adListener) {
        mAdLoadListenerMap.put(unitId, adListener);
        loadRewardAd(unitId, biddingAds.remove(unitId));
    }

    public abstract void loadRewardAd(String unitId, Object ad);

    @Override
    public void loadRewardBiddingRequest(RequestAd requestAd, Adapter.IBiddingListener biddingListener) {
        String unitId = requestAd.getUnitId();
        setupBiddingLoadParameters(requestAd, biddingListener);

        if (isInit) {
            requestRewardAd(requestAd.getUnitId());
        } else {
            cacheLoad(unitId, (suc, error) -> onRewardLoadResult(unitId, suc, error));
        }
    }

    private void onRewardLoadResult(String unitId, boolean suc, AdError error) {
        if (suc) {
            requestRewardAd(unitId);
        } else {
            notifyBiddingFail(unitId, getAdRequestId(unitId), error);
        }
    }

    public abstract void requestRewardAd(String unitId);

    @Override
    public void showBannerBiddingAd(String unitId, ViewGroup container, Adapter.IAdShowListener adShowListener) {
        mAdShowListenerMap.put(unitId, adShowListener);
        if (loadedAds.containsKey(unitId)) {
            // The ad is removed before showing, so a second show for the same unit gets the "ad is
            // null" error, and canLoad can become true again.
            showBanner(unitId, (InMobiBanner) loadedAds.remove(unitId), container);
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        }
    }

    @Override
    public void showInterstitialBiddingAd(String unitId, Adapter.IAdShowListener adShowListener) {
        mAdShowListenerMap.put(unitId, adShowListener);
        if (loadedAds.containsKey(unitId)) {
            // Both this and the rewarded path cast the stored object to InMobiInterstitial.
            showInterstitial(unitId, (InMobiInterstitial) loadedAds.remove(unitId));
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        }
    }

    @Override
    public void showRewardedVideoBiddingAd(String unitId, Adapter.IAdShowListener adShowListener) {
        mAdShowListenerMap.put(unitId, adShowListener);
        if (loadedAds.containsKey(unitId)) {
            showRewardedVideo(unitId, (InMobiInterstitial) loadedAds.remove(unitId));
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        }
    }

    public void saveBiddingResult(Object ad, String unitId, String adRequestId, Bundle price) {
        // A bid arriving after the unit has left mRunningSet, for example after destroyCacheAd, is
        // dropped without any notification.
        if (!mRunningSet.contains(unitId)) {
            return;
        }

        biddingAds.put(unitId, ad);
        super.notifyBiddingSuccess(unitId, adRequestId, price);
    }

    /**
     * Also dropped for units no longer running; otherwise it overwrites any ad already stored for
     * the unit before reporting success.
     */
    public void saveLoadResult(Object ad, String unitId, String adRequestId, Bundle price) {
        if (!mRunningSet.contains(unitId)) {
            return;
        }

        loadedAds.put(unitId, ad);
        super.notifyLoadSuccess(unitId, adRequestId, price);
    }


    public void reportAdClick(String unitId, String adRequestId) {
        // Clicks are reported with an empty Bundle, with no price or extras attached.
        super.notifyAdClick(unitId, adRequestId, new Bundle());
    }


    public abstract void showBanner(String unitId, InMobiBanner banner, ViewGroup container);

    public abstract void showInterstitial(String unitId, InMobiInterstitial interstitial);

    public abstract void showRewardedVideo(String unitId, InMobiInterstitial interstitial);

    /**
     * Used by isValid on the object stored in loadedAds.
     */
    public abstract boolean checkAdValid(Object ad);

    public abstract void destroyAd(Object ad);
}
