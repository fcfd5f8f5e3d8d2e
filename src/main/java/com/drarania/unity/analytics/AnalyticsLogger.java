/*
 * Static level-gated logging. The level is volatile, so a change made on any thread is seen by
 * later calls.
 */
package com.drarania.unity.analytics;

import android.util.Log;

/**
 * Log of the Unity analytics side. Levels as in the manifest's LOG_LEVEL: 1 error, 2 warn, 3 info,
 * 4 debug (verbose); anything else is silent.
 */
public class AnalyticsLogger {
    /**
     * Defaults to 3, so info logs while debug stays silent until setLogLevel(4); at level 2,
     * neither method here logs.
     */
    private static volatile int logLevel = 3;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean getVerbose() {
        return logLevel == 4;
    }

    public static void debug(String tag, String msg) {
        if (logLevel == 4) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel >= 3 && logLevel <= 4) {
            Log.i(tag, msg);
        }
    }
}
