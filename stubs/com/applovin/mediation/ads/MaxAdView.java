// Stand-in for AppLovin's MaxAdView (the SDK can't be had here): a view; a load fills on a later
// main-looper turn, and a filled banner in a container with refresh on reports one paid impression.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInAd ad;
    private boolean refreshing = true;
    private boolean paid;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extraParameters.put(key, value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Every load here fills and onAdLoadFailed is never called, unlike the AppLovin SDK, where a
     * load can fail for lack of fill.
     */
    public void loadAd() {
        handler.post(() -> {
            ad = new StandInAd(adUnitId);
            paid = false;
            listener.onAdLoaded(ad);
            payIfShown();
        });
    }

    public void startAutoRefresh() {
        refreshing = true;
        handler.post(this::payIfShown);
    }

    public void stopAutoRefresh() {
        refreshing = false;
    }

    private void payIfShown() {
        if (ad != null && refreshing && !paid && getParent() != null && getVisibility() == VISIBLE) {
            paid = true;
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
