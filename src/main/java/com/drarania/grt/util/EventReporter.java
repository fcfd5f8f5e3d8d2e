package com.drarania.grt.util;

import android.os.Bundle;

import com.drarania.unity.analytics.GameAnalytics;

/**
 * SDK events, sent through the game's analytics to the LEARNINGS platform (bit 8).
 */
public class EventReporter {

    private static final int PLATFORM_LEARNINGS = 8;

    public static void reportConfigFailed(String code, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("message", message);
        GameAnalytics.send("grt_config_failed", bundle, PLATFORM_LEARNINGS);
    }
}
