/*
 * Gates and formats the library's logcat output. Both settings are static and volatile, so what
 * setDebugEnabled sets applies to every caller on every thread. Callers check isDebugEnabled
 * before building a line.
 */
package com.drarania.analyze.m;

import android.util.Log;

import com.drarania.analytics.common.LogLevel;
import com.drarania.analyze.j.AnalyticsEvent;

/**
 * Debug logging of the analyze library, set up by Analytics.init from the config's devMode and
 * log level.
 */
public class DebugLog {
    private static final String TAG = "Analyze";
    private static volatile boolean debugEnabled;
    private static volatile LogLevel logLevel = LogLevel.INFO;

    public static void setDebugEnabled(boolean enabled, LogLevel level) {
        debugEnabled = enabled;
        logLevel = level == null ? LogLevel.INFO : level;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void log(LogLevel level, String provider, AnalyticsEvent event) {
        // Levels are compared by enum ordinal: a message prints when its level comes at or before
        // the configured level in the LogLevel order. SILENCE messages never print.
        if (level == LogLevel.SILENCE || level.ordinal() > logLevel.ordinal()) {
            return;
        }
        // Uses the Bundle's own toString. The value part appears only when a numeric value is set.
        String msg = "[" + provider + "] " + event.getEventName() + " " + event.getParams()
                + (event.getNumericValue() != null ? " value=" + event.getNumericValue() : "");
        switch (level) {
            case ERROR:
                Log.e(TAG, msg);
                break;
            case WARN:
                Log.w(TAG, msg);
                break;
            case INFO:
                Log.i(TAG, msg);
                break;
            // Any level other than ERROR, WARN and INFO logs at debug priority.
            default:
                Log.d(TAG, msg);
        }
    }
}
