/*
 * Routes the ad SDK's events and properties into GameAnalytics, always addressed with
 * ALL_PLATFORMS; the Context arguments are not used.
 */
package com.dalriren.unity.adsdk.analytcs_delegate;

import android.content.Context;
import android.os.Bundle;

import com.drarania.unity.analytics.GameAnalytics;

/**
 * Hands the ad SDK's events to the native analytics library, to every platform. An event with a
 * revenue ("ad_value") is sent with it as the value.
 */
public class AdEventListener {

    private static final int ALL_PLATFORMS = 0;

    public void sendEvent(Context context, String eventName, Bundle extras) {
        // Null extras take the plain send; a Bundle with an ad_value key is sent with getDouble of
        // that key as the value, which is 0.0 when the entry is not stored as a double.
        if (extras != null && extras.containsKey("ad_value")) {
            GameAnalytics.send(eventName, extras, extras.getDouble("ad_value"), ALL_PLATFORMS);
        } else {
            GameAnalytics.send(eventName, extras, ALL_PLATFORMS);
        }
    }

    public void setEventProperty(Context context, String key, String value) {
        GameAnalytics.setUserProperty(key, value, ALL_PLATFORMS);
    }
}
