/*
 * Connects the BidMachine ad SDK to the mediation framework for banner, interstitial and rewarded
 * ads. Each unit id goes through two phases. First, a load*Bid method sends a BidMachine auction
 * request, keeps it in biddingRequests and reports the outcome through the inherited notify/report
 * callbacks. Later, a start*Load method takes a request from the inherited adRequests map, builds
 * the matching ad object, keeps it in loadedAds and loads it. The show methods display a loaded
 * object, setBiddingResult tells a pending request whether it won mediation, and destroyAd
 * releases whatever request or ad object the maps held.
 */
package com.minovex.adsdk.mediation.bidmachine;

import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.ResponseBidResult;
import com.minovex.adsdk.common.SharedProxy;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import io.bidmachine.AdRequest;
import io.bidmachine.AdView;
import io.bidmachine.BidMachine;
import io.bidmachine.BidMachineAd;
import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerView;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import converter.BidMachineConverter;

public class BidMachineAdapter extends BidMachineMediationAdapter {
    private static final String TAG = "ADSDK_BidMachineAdapter";
    /**
     * Auction requests still waiting for a BidMachine answer, keyed by unit id; a new bid for the
     * same unit destroys and replaces the previous entry.
     */
    private final Map<String, Object> biddingRequests = new HashMap();
    /**
     * Ad objects created by the start*Load methods, keyed by unit id, so a load-failure callback
     * can find and destroy the object that failed.
     */
    private final Map<String, Object> loadedAds = new HashMap();

    /**
     * Releases whatever a unit was holding by checking its runtime type and calling that type's
     * destroy; null and objects of any other type are ignored, so callers can pass the result of
     * Map.remove directly even when the key was absent.
     */
    @Override
    public void destroyAd(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof io.bidmachine.interstitial.InterstitialAd) {
            ((io.bidmachine.interstitial.InterstitialAd) obj).destroy();
            return;
        }
        if (obj instanceof RewardedAd) {
            ((RewardedAd) obj).destroy();
            return;
        }
        if (obj instanceof BannerView) {
            BannerView bannerView = (BannerView) obj;
            bannerView.destroy();
            return;
        }
        // Checked last because the ad objects above are matched first; this branch covers the
        // requests stored in biddingRequests.
        if (obj instanceof AdRequest) {
            AdRequest adRequest = (AdRequest) obj;
            adRequest.destroy();
        }
    }

    @Override
    public String getPlatform() {
        return Platform.BIDMACHINE.getName();
    }

    /**
     * A fixed string literal, not read from the SDK at run time, so it must be edited by hand when
     * the bundled SDK changes.
     */
    @Override
    public String getPlatformVersion() {
        return "3.2.1.63100";
    }

    @Override
    public void initSdk(Application application, String appId, Map<String, Object> map, final IInitListener iInitListener) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "initSdk, appId = " + appId);
        }
        // Logging, test mode and all privacy flags are set before BidMachine.initialize so they
        // already apply when initialization starts.
        BidMachine.setLoggingEnabled(BaseMinovexAd.isShowLog());
        BidMachine.setTestMode(BaseMinovexAd.isTestMode());
        BidMachine.setCoppa(false);
        BidMachine.setConsentConfig(true, null);
        BidMachine.setSubjectToGDPR(true);
        BidMachine.setUSPrivacyString("1YNN");
        // The same privacy string is also written to the default shared store under the
        // IABUSPrivacy_String key, where other components can read it.
        SharedProxy.getDefaultSharedProxy(application).setString("IABUSPrivacy_String", "1YNN");
        // Only success is reported to the listener from this adapter: the initialize callback
        // takes no error, and nothing else calls the listener.
        BidMachine.initialize(application, appId, () -> notifyInitSuccess(iInitListener));
    }

    private static void notifyInitSuccess(IInitListener iInitListener) {
        iInitListener.onSuccess();
        LogUtil.i(TAG, "BidMachine Init Successful");
    }

    /**
     * Banner bidding keeps the adRequestId taken from the RequestAd in the closure, whereas the
     * interstitial and rewarded variants look up getAdRequestId(unitId) each time a callback fires
     * and so use whatever id is current then.
     */
    @Override
    public void loadBannerBid(RequestAd requestAd, BannerSize bannerSize) {
        final String unitId = requestAd.getUnitId();
        final String adRequestId = requestAd.getAdRequestId();
        LogUtil.i(TAG, "doLoadBannerBiddingRequest: " + unitId);
        // Drops and destroys any earlier pending request for this unit, so at most one auction per
        // unit is in flight and an old request's callbacks do not pile up in the map.
        destroyAd(this.biddingRequests.remove(unitId));
        AdRequest request = new BannerRequest.Builder().setPlacementId(unitId).setSize(BidMachineConverter.toBannerSize(bannerSize)).setListener(new BannerRequest.AdRequestListener() {
            @Override
            public void onRequestExpired(@NonNull BannerRequest bannerRequest) {
            }

            @Override
            public void onRequestFailed(@NonNull BannerRequest bannerRequest, @NonNull BMError error) {
                // A failed request is removed from the map and destroyed before the failure is
                // reported, so listeners never see a dead request still stored for the unit.
                BidMachineAdapter.this.destroyAd(BidMachineAdapter.this.biddingRequests.remove(unitId));
                BidMachineAdapter.this.notifyBiddingFail(unitId, adRequestId, BidMachineConverter.toBiddingError(error));
            }

            @Override
            public void onRequestSuccess(@NonNull BannerRequest bannerRequest, @NonNull io.bidmachine.models.AuctionResult auctionResult) {
                // The successful request itself is passed on, together with extras that
                // BidMachineConverter builds from it, for the framework to compare against other
                // bids.
                BidMachineAdapter.this.reportBiddingSuccess(bannerRequest, unitId, adRequestId, BidMachineConverter.requestExtras(bannerRequest));
            }
        }).build();
        // The request is stored and announced before request() is sent, so the map entry already
        // exists when a fast callback tries to remove it.
        this.biddingRequests.put(unitId, request);
        notifyBiddingRequest(unitId, adRequestId);
        request.request(getApplicationCtx());
    }

    /**
     * Same flow as loadBannerBid but with an InterstitialRequest and no size; the request id comes
     * from getAdRequestId(unitId) at each use rather than being captured once.
     */
    @Override
    public void loadInterstitialBid(final String unitId) {
        LogUtil.i(TAG, "doLoadInterstitialBiddingRequest: " + unitId);
        destroyAd(this.biddingRequests.remove(unitId));
        AdRequest request = new InterstitialRequest.Builder().setPlacementId(unitId).setListener(new InterstitialRequest.AdRequestListener() {
            @Override
            public void onRequestExpired(@NonNull InterstitialRequest interstitialRequest) {
            }

            @Override
            public void onRequestFailed(@NonNull InterstitialRequest interstitialRequest, @NonNull BMError error) {
                BidMachineAdapter.this.destroyAd(BidMachineAdapter.this.biddingRequests.remove(unitId));
                BidMachineAdapter.this.notifyBiddingFail(unitId, getAdRequestId(unitId), BidMachineConverter.toBiddingError(error));
            }

            @Override
            public void onRequestSuccess(@NonNull InterstitialRequest interstitialRequest, @NonNull io.bidmachine.models.AuctionResult auctionResult) {
                BidMachineAdapter.this.reportBiddingSuccess(interstitialRequest, unitId, getAdRequestId(unitId), BidMachineConverter.requestExtras(interstitialRequest));
            }
        }).build();
        this.biddingRequests.put(unitId, request);
        notifyBiddingRequest(unitId, getAdRequestId(unitId));
        request.request(getApplicationCtx());
    }

    /**
     * Same flow as loadInterstitialBid, but it builds a RewardedRequest.
     */
    @Override
    public void loadRewardBid(final String unitId) {
        LogUtil.i(TAG, "doLoadRewardBiddingRequest: " + unitId);
        destroyAd(this.biddingRequests.remove(unitId));
        AdRequest request = new RewardedRequest.Builder().setPlacementId(unitId).setListener(new RewardedRequest.AdRequestListener() {
            @Override
            public void onRequestExpired(@NonNull RewardedRequest rewardedRequest) {
            }

            @Override
            public void onRequestFailed(@NonNull RewardedRequest rewardedRequest, @NonNull BMError error) {
                BidMachineAdapter.this.destroyAd(BidMachineAdapter.this.biddingRequests.remove(unitId));
                BidMachineAdapter.this.notifyBiddingFail(unitId, getAdRequestId(unitId), BidMachineConverter.toBiddingError(error));
            }

            @Override
            public void onRequestSuccess(@NonNull RewardedRequest rewardedRequest, @NonNull io.bidmachine.models.AuctionResult auctionResult) {
                BidMachineAdapter.this.reportBiddingSuccess(rewardedRequest, unitId, getAdRequestId(unitId), BidMachineConverter.requestExtras(rewardedRequest));
            }
        }).build();
        this.biddingRequests.put(unitId, request);
        notifyBiddingRequest(unitId, getAdRequestId(unitId));
        request.request(getApplicationCtx());
    }

    /**
     * Needs adRequests to hold a BannerRequest for this unit; a missing entry (null fails
     * instanceof) or a request of another format both end in an AdLoadFail error with the message
     * "bid is null" and nothing is created.
     */
    @Override
    public void startBannerLoad(final String unitId, final String adRequestId) {
        if (!(this.adRequests.get(unitId) instanceof BannerRequest)) {
            notifyLoadError(unitId, adRequestId, AdError.AdLoadFail.createExtraMsgError("bid is null"));
            return;
        }
        // Removing the request means it is used only once; a second start without a new request
        // takes the error path above.
        final BannerRequest bannerRequest = (BannerRequest) this.adRequests.remove(unitId);
        final AdView bannerView = new BannerView(getApplicationCtx());
        // The view is stored before load is called, so the failure callback can remove and destroy
        // this exact instance.
        this.loadedAds.put(unitId, bannerView);
        bannerView.setListener(new BannerListener() {
            @Override
            public void onAdClicked(@NonNull BannerView ad) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdClicked: " + unitId);
                BidMachineAdapter.this.reportAdClick(unitId, adRequestId);
            }

            @Override
            public void onAdExpired(@NonNull BannerView ad) {
            }

            @Override
            public void onAdImpression(@NonNull BannerView ad) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdImpression: " + unitId);
                // The true argument and the ad extras are passed on each impression; clicks and
                // impressions use the adRequestId captured when loading started.
                BidMachineAdapter.this.notifyAdShowReceived(unitId, adRequestId, true, BidMachineConverter.adExtras(ad));
            }

            @Override
            public void onAdLoadFailed(@NonNull BannerView ad, @NonNull BMError error) {
                LogUtil.i(BidMachineAdapter.TAG, "Banner onAdLoaded: " + unitId);
                // On failure the view is removed from loadedAds and destroyed before the error is
                // reported.
                BidMachineAdapter.this.destroyAd(BidMachineAdapter.this.loadedAds.remove(unitId));
                BidMachineAdapter.this.notifyLoadError(unitId, adRequestId, BidMachineConverter.toLoadError(error));
            }

            @Override
            public void onAdLoaded(@NonNull BannerView ad) {
                LogUtil.i(BidMachineAdapter.TAG, "Banner onAdLoaded: " + unitId);
                // Success extras come from the original bid request, not from the loaded view;
                // only the impression callback reads extras from the view.
                BidMachineAdapter.this.reportLoadSuccess(ad, unitId, adRequestId, BidMachineConverter.requestExtras(bannerRequest));
            }

            @Override
            public void onAdShowFailed(@NonNull BannerView ad, @NonNull BMError error) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdShowFailed: " + unitId);
                // A BidMachine show error is turned into a load-style error only to reuse its
                // extra bundle, and it is reported with the generic AdShowFail code.
                BidMachineAdapter.this.notifyShowError(unitId, adRequestId, AdError.AdShowFail, BidMachineConverter.toLoadError(error).getExtraBundle());
            }
        });
        // The network-request event is reported before load starts, so it always comes before any
        // load callback.
        notifyNetworkRequest(unitId, adRequestId);
        bannerView.load(bannerRequest);
    }

    @Override
    public void startInterstitialLoad(final String unitId) {
        if (!(this.adRequests.get(unitId) instanceof InterstitialRequest)) {
            notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError("bid is null"));
            return;
        }
        // Unlike the banner path, any interstitial already stored for the unit is destroyed before
        // a new one replaces it.
        destroyAd(this.loadedAds.remove(unitId));
        final InterstitialRequest interstitialRequest = (InterstitialRequest) this.adRequests.remove(unitId);
        final BidMachineAd interstitialAd = new io.bidmachine.interstitial.InterstitialAd(getApplicationCtx());
        this.loadedAds.put(unitId, interstitialAd);
        interstitialAd.setListener(new InterstitialListener() {
            @Override
            public void onAdClicked(@NonNull io.bidmachine.interstitial.InterstitialAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "InterstitialAd onAdClicked: " + unitId);
                BidMachineAdapter.this.reportAdClick(unitId, BidMachineAdapter.this.getAdRequestId(unitId));
            }

            @Override
            public void onAdClosed(@NonNull io.bidmachine.interstitial.InterstitialAd ad, boolean finished) {
                LogUtil.i(BidMachineAdapter.TAG, "InterstitialAd onAdClosed: " + unitId);
                BidMachineAdapter.this.notifyAdClose(unitId, BidMachineAdapter.this.getAdRequestId(unitId), new Bundle());
            }

            @Override
            public void onAdExpired(@NonNull io.bidmachine.interstitial.InterstitialAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "InterstitialAd onAdExpired: " + unitId);
                // An expired interstitial is dropped through the inherited destroyCacheAd and then
                // reported as a Timeout load error, so the unit has to load again before it can
                // show.
                BidMachineAdapter.this.destroyCacheAd(unitId);
                BidMachineAdapter.this.notifyLoadError(unitId, BidMachineAdapter.this.getAdRequestId(unitId), AdError.Timeout);
            }

            @Override
            public void onAdImpression(@NonNull io.bidmachine.interstitial.InterstitialAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "InterstitialAd onAdImpression1: " + unitId);
                BidMachineAdapter.this.notifyAdShowReceived(unitId, BidMachineAdapter.this.getAdRequestId(unitId), true, BidMachineConverter.adExtras(ad));
            }

            @Override
            public void onAdLoadFailed(@NonNull io.bidmachine.interstitial.InterstitialAd ad, @NonNull BMError error) {
                LogUtil.i(BidMachineAdapter.TAG, "InterstitialAd onAdLoadFailed: " + unitId);
                BidMachineAdapter.this.destroyAd(BidMachineAdapter.this.loadedAds.remove(unitId));
                BidMachineAdapter.this.notifyLoadError(unitId, BidMachineAdapter.this.getAdRequestId(unitId), BidMachineConverter.toLoadError(error));
            }

            @Override
            public void onAdLoaded(@NonNull io.bidmachine.interstitial.InterstitialAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "InterstitialAd onAdLoaded: " + unitId);
                BidMachineAdapter.this.reportLoadSuccess(ad, unitId, BidMachineAdapter.this.getAdRequestId(unitId), BidMachineConverter.requestExtras(interstitialRequest));
            }

            @Override
            public void onAdShowFailed(@NonNull io.bidmachine.interstitial.InterstitialAd ad, @NonNull BMError error) {
                LogUtil.i(BidMachineAdapter.TAG, "InterstitialAd onAdShowFailed: " + unitId);
                // Unlike the banner and rewarded paths, the show-failure extras come from the ad
                // object rather than from the BMError.
                BidMachineAdapter.this.notifyShowError(unitId, BidMachineAdapter.this.getAdRequestId(unitId), AdError.AdShowFail, BidMachineConverter.adExtras(ad));
            }
        });
        notifyNetworkRequest(unitId, getAdRequestId(unitId));
        interstitialAd.load(interstitialRequest);
    }

    @Override
    public void startRewardLoad(final String unitId) {
        if (!(this.adRequests.get(unitId) instanceof RewardedRequest)) {
            notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError("bid is null"));
            return;
        }
        // Any rewarded ad already stored for the unit is destroyed first, so replacing it does not
        // leave the old instance loaded.
        destroyAd(this.loadedAds.remove(unitId));
        final RewardedRequest rewardedRequest = (RewardedRequest) this.adRequests.remove(unitId);
        final RewardedAd rewardedAd = new RewardedAd(getApplicationCtx());
        this.loadedAds.put(unitId, rewardedAd);
        rewardedAd.setListener(new RewardedListener() {
            @Override
            public void onAdClicked(@NonNull RewardedAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdClicked: " + unitId);
                BidMachineAdapter.this.reportAdClick(unitId, BidMachineAdapter.this.getAdRequestId(unitId));
            }

            @Override
            public void onAdClosed(@NonNull RewardedAd ad, boolean finished) {
                // The finished flag is not used; reward delivery is reported separately by
                // onAdRewarded.
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdClosed: " + unitId);
                BidMachineAdapter.this.notifyAdClose(unitId, BidMachineAdapter.this.getAdRequestId(unitId), new Bundle());
            }

            @Override
            public void onAdExpired(@NonNull RewardedAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdExpired: " + unitId);
                // Same as the interstitial: expiry drops the cached ad and reports a Timeout load
                // error.
                BidMachineAdapter.this.destroyCacheAd(unitId);
                BidMachineAdapter.this.notifyLoadError(unitId, BidMachineAdapter.this.getAdRequestId(unitId), AdError.Timeout);
            }

            @Override
            public void onAdImpression(@NonNull RewardedAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdImpression: " + unitId);
                BidMachineAdapter.this.notifyAdShowReceived(unitId, BidMachineAdapter.this.getAdRequestId(unitId), true, BidMachineConverter.adExtras(ad));
            }

            @Override
            public void onAdLoadFailed(@NonNull RewardedAd ad, @NonNull BMError error) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdLoadFailed: " + unitId);
                BidMachineAdapter.this.destroyAd(BidMachineAdapter.this.loadedAds.remove(unitId));
                BidMachineAdapter.this.notifyLoadError(unitId, BidMachineAdapter.this.getAdRequestId(unitId), BidMachineConverter.toLoadError(error));
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdLoaded: " + unitId);
                BidMachineAdapter.this.reportLoadSuccess(ad, unitId, BidMachineAdapter.this.getAdRequestId(unitId), BidMachineConverter.requestExtras(rewardedRequest));
            }

            @Override
            public void onAdRewarded(@NonNull RewardedAd ad) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdExpired: " + unitId);
                // The reward grant is forwarded as a rewarded-video completion with an empty
                // Bundle; no reward amount or type is passed on.
                BidMachineAdapter.this.notifyRewardedVideoCompleted(unitId, BidMachineAdapter.this.getAdRequestId(unitId), new Bundle());
            }

            @Override
            public void onAdShowFailed(@NonNull RewardedAd ad, @NonNull BMError error) {
                LogUtil.i(BidMachineAdapter.TAG, "AdRewarded onAdShowFailed: " + unitId);
                BidMachineAdapter.this.notifyShowError(unitId, BidMachineAdapter.this.getAdRequestId(unitId), AdError.AdShowFail, BidMachineConverter.toLoadError(error).getExtraBundle());
            }
        });
        notifyNetworkRequest(unitId, getAdRequestId(unitId));
        rewardedAd.load(rewardedRequest);
    }

    /**
     * Shows the banner by making the view and its container visible, clearing the container and
     * adding the banner full width and wrap height, centered.
     */
    @Override
    public void showBannerAd(String unitId, BannerView bannerView, ViewGroup viewGroup) {
        bannerView.setVisibility(View.VISIBLE);
        if (viewGroup.getVisibility() != View.VISIBLE) {
            viewGroup.setVisibility(View.VISIBLE);
        }
        viewGroup.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A view can have only one parent, so the banner is detached before being added; this
        // clears all views in the old parent, not just the banner.
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeAllViews();
        }
        viewGroup.addView(bannerView, layoutParams);
        // The false flag is passed on each show call from this adapter, for banner, interstitial
        // and rewarded alike.
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    @Override
    public void showInterstitialAd(String unitId, io.bidmachine.interstitial.InterstitialAd interstitialAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "doShowInterstitialBiddingAd: " + unitId);
        }
        // show() is called without checking canShow first; callers are expected to check isAdReady
        // beforehand.
        interstitialAd.show();
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    @Override
    public void showRewardedAd(String unitId, RewardedAd rewardedAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "doShowRewardBiddingAd: " + unitId);
        }
        rewardedAd.show();
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    /**
     * Forwards the mediation auction result to BidMachine, but only for units in the inherited
     * mRunningSet that still have an entry in adRequests; otherwise it returns without doing
     * anything.
     */
    @Override
    public void setBiddingResult(String unitId, boolean isWin, ResponseBidResult responseBidResult) {
        try {
            if (!mRunningSet.contains(unitId)) {
                return;
            }
            AdRequest adRequest = this.adRequests.get(unitId);
            if (adRequest == null) {
                return;
            }
            if (isWin) {
                adRequest.notifyMediationWin();
            } else {
                // On a loss BidMachine gets the winning platform name and the winning eCPM wrapped
                // as a Double.
                adRequest.notifyMediationLoss(responseBidResult.getWinPlatform(), Double.valueOf(responseBidResult.getWinEcpm()));
            }
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "setBiddingResult：adUnitId：" + unitId + " result：" + isWin + " Platform：" + responseBidResult.getWinPlatform() + " ecpm：" + responseBidResult.getWinEcpm());
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Known ad types answer through their own canShow; any other object, including null, counts as
     * ready because it falls through to true.
     */
    @Override
    public boolean isAdReady(Object obj) {
        if (obj instanceof io.bidmachine.interstitial.InterstitialAd) {
            return ((io.bidmachine.interstitial.InterstitialAd) obj).canShow();
        }
        if (obj instanceof RewardedAd) {
            return ((RewardedAd) obj).canShow();
        }
        if (obj instanceof BannerView) {
            return ((BannerView) obj).canShow();
        }
        return true;
    }

    /**
     * Builds a new set on every call, so callers may change it without affecting later calls; it
     * holds the fully qualified class names of two BidMachine activities.
     */
    @Override
    public HashSet<String> getAdShowActivitySet() {
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add("io.bidmachine.nativead.view.VideoPlayerActivity");
        hashSet.add("io.bidmachine.rendering.ad.fullscreen.FullScreenActivity");
        return hashSet;
    }
}
