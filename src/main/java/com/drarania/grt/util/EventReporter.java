/*
 * Builds a config-failure event with code and message params and reports it at once, limited to
 * the LEARNINGS category.
 */
package com.drarania.grt.util;

import android.os.Bundle;

import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.l.AttributionPlatform;

/**
 * SDK events, sent through the analytics library to the LEARNINGS platform.
 */
public class EventReporter {

    public static void reportConfigFailed(String code, String message) {
        Bundle bundle = new Bundle();
        // A null code or message is stored as a null Bundle entry.
        bundle.putString("code", code);
        bundle.putString("message", message);
        new AnalyticsEvent.Builder("grt_config_failed")
                .setParams(bundle)
                .setCategories(AttributionPlatform.LEARNINGS)
                .build().report();
    }
}
