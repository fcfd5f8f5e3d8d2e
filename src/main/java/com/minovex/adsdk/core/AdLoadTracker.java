/*
 * The game supplies per-placement session and request ids through updateRequest or updateSession.
 * Per-unit load ids are generated by markStart and dropped by markShown. Every method locks the
 * one instance, so the three maps can be touched from any thread.
 */
package com.minovex.adsdk.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Ties events to requests: the game's session and request ids per placement, and a fresh load id
 * per unit load, which the adapters report back with each callback.
 */
public class AdLoadTracker {

    private static final AdLoadTracker instance = new AdLoadTracker();

    private final Map<String, String> sessionIds = new HashMap<>();
    private final Map<String, String> requestIds = new HashMap<>();
    private final Map<String, String> loadIds = new HashMap<>();

    public static AdLoadTracker getInstance() {
        return instance;
    }

    public synchronized void updateRequest(String placementId, String sessionId, String requestId) {
        sessionIds.put(placementId, sessionId);
        requestIds.put(placementId, requestId);
    }

    /**
     * Replaces only the session; the placement's last request id stays.
     */
    public synchronized void updateSession(String placementId, String sessionId) {
        sessionIds.put(placementId, sessionId);
    }

    /**
     * The game's current session id for the placement.
     */
    public synchronized String getRequestInfo(String placementId) {
        return sessionIds.get(placementId);
    }

    public synchronized String getRequestIdOfPlacement(String placementId) {
        return requestIds.get(placementId);
    }

    public synchronized void markStart(AdInfo adInfo) {
        // Each start replaces the unit's previous id, so getLoadId returns the newest one. It is
        // null before the first start and after markShown.
        loadIds.put(adInfo.getAdUnitId(), UUID.randomUUID().toString());
    }

    public synchronized String getLoadId(String adUnitId) {
        return loadIds.get(adUnitId);
    }

    /**
     * A shown ad's load is used up; its id is no longer current.
     */
    public synchronized void markShown(String adUnitId) {
        loadIds.remove(adUnitId);
    }
}
