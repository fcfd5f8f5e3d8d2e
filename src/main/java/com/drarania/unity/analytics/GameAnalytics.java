/*
 * Static entry points for Unity that report an AnalyticsEvent or set a user property, first
 * turning the integer mask into AttributionPlatform values. It also holds the latest AppsFlyer
 * conversion JSON for Unity to read.
 */
package com.drarania.unity.analytics;

import android.os.Bundle;

import com.drarania.analyze.Analytics;
import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.l.AttributionPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Unity's analytics hub. platforms is a bit mask of AttributionPlatform in declaration order:
 * FIREBASE 1, APPSFLYER 2, FACEBOOK 4, LEARNINGS 8; 0 means every platform.
 */
public class GameAnalytics {

    /**
     * Index i answers to mask bit 1 << i, so reordering the entries would change what existing
     * masks mean.
     */
    private static final AttributionPlatform[] PLATFORMS = {
            AttributionPlatform.FIREBASE,
            AttributionPlatform.APPSFLYER,
            AttributionPlatform.FACEBOOK,
            AttributionPlatform.LEARNINGS
    };

    /**
     * volatile, so a value set on one thread is seen by getAfConversionData on another; each set
     * replaces the previous value.
     */
    private static volatile String afConversionData;

    public static void send(String eventName, Bundle params, Double value, int platforms) {
        new AnalyticsEvent.Builder(eventName)
                .setParams(params)
                .setCategories(toPlatforms(platforms))
                .setNumericValue(value)
                .build().report();
    }

    public static void send(String eventName, Bundle params, int platforms) {
        // Reports with a null numeric value.
        send(eventName, params, null, platforms);
    }

    public static void setUserProperty(String key, String value, int platforms) {
        Analytics.setUserProperty(key, value, toPlatforms(platforms));
    }

    /**
     * Keeps the AppsFlyer conversion data (JSON) for Unity to read with getAfConversionData.
     */
    public static void setAfConversionData(String json) {
        afConversionData = json;
    }

    public static String getAfConversionData() {
        return afConversionData;
    }

    /**
     * Tests each bit in turn. Mask 5 (1|4) gives [FIREBASE, FACEBOOK], bits above 8 are ignored,
     * and 0 gives an empty array.
     */
    private static AttributionPlatform[] toPlatforms(int platforms) {
        List<AttributionPlatform> list = new ArrayList<>();
        for (int i = 0; i < PLATFORMS.length; i++) {
            if ((platforms & (1 << i)) != 0) {
                list.add(PLATFORMS[i]);
            }
        }
        return list.toArray(new AttributionPlatform[0]);
    }
}
