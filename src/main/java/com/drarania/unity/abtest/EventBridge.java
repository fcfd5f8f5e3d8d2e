/*
 * Static adapter that the A/B SDK's events and properties go through; each method forwards to
 * GameAnalytics with the same platform mask.
 */
package com.drarania.unity.abtest;

import android.os.Bundle;

import com.drarania.unity.analytics.GameAnalytics;

/**
 * Hands the A/B SDK's events and properties to GameAnalytics, for every platform.
 */
public class EventBridge {

    /**
     * The mask passed on every call; GameAnalytics.toPlatforms turns mask bits into the platform
     * list.
     */
    private static final int ALL_PLATFORMS = 0;

    public static void sendEvent(String eventName, Bundle bundle) {
        GameAnalytics.send(eventName, bundle, ALL_PLATFORMS);
    }

    public static void setUserProperty(String key, String value) {
        GameAnalytics.setUserProperty(key, value, ALL_PLATFORMS);
    }

    /**
     * GameAnalytics keeps no event properties of their own; a user property goes with every later
     * event, as an event property does.
     */
    public static void setEventProperty(String key, String value) {
        GameAnalytics.setUserProperty(key, value, ALL_PLATFORMS);
    }
}
