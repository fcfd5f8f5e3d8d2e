/*
 * Holds the units of one placement in the order init sorts them. The waterfall position in
 * impression events is read from this order.
 */
package com.minovex.adsdk.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The unit group of one placement, kept in price order, highest first.
 */
public class AdManager {

    private final String placementId;
    private final List<AdInfo> adInfos = new ArrayList<>();

    public AdManager(String placementId) {
        this.placementId = placementId;
    }

    void addAdInfo(AdInfo adInfo) {
        adInfos.add(adInfo);
    }

    public String getGroupName() {
        return placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public List<AdInfo> getAdInfos() {
        // Returns the internal list itself, not a copy, so callers see any later re-sort.
        return adInfos;
    }

    public void updateSortOrder() {
        Collections.sort(adInfos, (o1, o2) -> Double.compare(o2.getEcpm(), o1.getEcpm()));
    }
}
