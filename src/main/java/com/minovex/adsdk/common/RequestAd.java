/*
 * The unit id, request id and type are fixed at construction, and only the extras map changes,
 * filled through putExtra before the request goes to an adapter's load call.
 */
package com.minovex.adsdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * One load request for an adapter: unit, request id, type and extras such as retryType and the APS ids.
 */
public class RequestAd {

    private final String unitId;
    private final String adRequestId;
    private final AdType adType;
    /**
     * A HashMap, so null keys and values are accepted, and putExtra on an existing key replaces
     * its value.
     */
    private final Map<String, Object> extras = new HashMap<>();

    public RequestAd(String unitId, String adRequestId, AdType adType) {
        this.unitId = unitId;
        this.adRequestId = adRequestId;
        this.adType = adType;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    /**
     * Returns the live map, not a copy, so any change made through it shows up in this request.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "RequestAd{unitId='" + unitId + "', adRequestId='" + adRequestId + "', adType=" + adType + ", extras=" + extras + '}';
    }
}
