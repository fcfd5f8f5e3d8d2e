/*
 * Builds a read-only snapshot of one loaded ad: its platform, unit id, eCPM, ad type and where it
 * sits in its placement's waterfall. fromCoreAd copies fields from a core AdInfo. It then gets the
 * waterfall from the AdManager registered for that ad's placement. A null ad yields a default
 * instance with the valid flag false.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.core.AdConfigManager;
import com.minovex.adsdk.core.AdInfo;
import com.minovex.adsdk.core.AdManager;

public class AdUnitInfo {
    private boolean mIsValid = false;
    private Platform mPlatform = Platform.UNKNOWN;
    private String mAdUnitId = "";
    private double mEcpm;
    private AdType mAdType = AdType.UNKNOWN;
    /**
     * Both floor counters start at 1, so an invalid instance reports floor 1 of 1.
     */
    private int mTotalWaterfallFloor = 1;
    private int mCurrentWaterfallFloor = 1;

    static AdUnitInfo fromCoreAd(AdInfo ad) {
        AdUnitInfo adUnitInfo = new AdUnitInfo();
        if (ad == null) {
            return adUnitInfo;
        }
        adUnitInfo.setValid(true);
        adUnitInfo.setAdType(ad.getAdType());
        adUnitInfo.setPlatform(ad.getPlatform());
        adUnitInfo.setAdUnitId(ad.getAdUnitId());
        adUnitInfo.setEcpm(ad.getEcpm());
        // The manager's ad list is taken as the waterfall order, with its size giving the total
        // floor count.
        AdManager adManager = AdConfigManager.getInstance().getAdManager(ad.getPlacementId());
        adUnitInfo.setTotalWaterfallFloor(adManager.getAdInfos().size());
        // The floor is a 1-based index, so the third ad in the list gives 3. If the ad is not in
        // the list, indexOf returns -1 and the floor becomes 0.
        adUnitInfo.setCurrentWaterfallFloor(adManager.getAdInfos().indexOf(ad) + 1);
        return adUnitInfo;
    }

    public void setAdType(AdType adType) {
        mAdType = adType;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setCurrentWaterfallFloor(int currentWaterfallFloor) {
        mCurrentWaterfallFloor = currentWaterfallFloor;
    }

    public void setEcpm(double ecpm) {
        mEcpm = ecpm;
    }

    public void setValid(boolean valid) {
        mIsValid = valid;
    }

    public void setPlatform(Platform platform) {
        this.mPlatform = platform;
    }

    public void setTotalWaterfallFloor(int totalWaterfallFloor) {
        mTotalWaterfallFloor = totalWaterfallFloor;
    }

    @Override
    public String toString() {
        return "AdUnitInfo{" +
                "mIsValid=" + mIsValid +
                ", mPlatform=" + mPlatform +
                ", mAdUnitId='" + mAdUnitId + '\'' +
                ", mEcpm=" + mEcpm +
                ", mAdType=" + mAdType +
                ", mTotalWaterfallFloor=" + mTotalWaterfallFloor +
                ", mCurrentWaterfallFloor=" + mCurrentWaterfallFloor +
                '}';
    }
}
