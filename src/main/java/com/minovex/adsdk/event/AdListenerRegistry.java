/*
 * Turns an adapter's revenue callback into an AdImpressionData by looking the unit up in the
 * current AdConfigManager tables. It then calls each listener in turn, on the calling thread.
 */
package com.minovex.adsdk.event;

import android.os.Bundle;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.core.AdConfigManager;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.core.AdManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each paid impression to the app's listeners.
 */
public class AdListenerRegistry {

    private static final AdListenerRegistry instance = new AdListenerRegistry();

    /**
     * Copy-on-write, so a listener added during dispatch doesn't disturb the loop, which walks the
     * list as it was when the loop began.
     */
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();

    public static AdListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(AdListener listener) {
        listeners.add(listener);
    }

    /**
     * The bundle is the adapter's revenue bundle: ad_value (revenue of the impression),
     * secondary_network and secondary_ad_unit_id.
     */
    public void dispatch(String adUnitId, Bundle bundle) {
        AdInfo adInfo = AdConfigManager.getInstance().getAdInfo(adUnitId);
        String placementId = adInfo == null ? null : adInfo.getPlacementId();
        AdManager adManager = placementId == null ? null : AdConfigManager.getInstance().getAdManager(placementId);
        AdImpressionData data = new AdImpressionData(placementId,
                adManager == null ? 0 : adManager.getAdInfos().indexOf(adInfo) + 1,
                adInfo == null ? Platform.UNKNOWN : adInfo.getPlatform(), adUnitId,
                adInfo == null ? AdType.UNKNOWN : adInfo.getAdType(),
                bundle.getDouble("ad_value", 0) * 1000,
                bundle.getString("secondary_network"), bundle.getString("secondary_ad_unit_id"));
        for (AdListener listener : listeners) {
            listener.onAdImpression(data);
        }
    }

    public interface AdListener {

        void onAdImpression(AdImpressionData data);
    }
}
