/*
 * Process-wide switch for debug logging: setEnabled sets one static flag, which starts false, and
 * log writes to Logcat at debug level only while that flag is true.
 */
package com.drarania.grt.util;

import android.util.Log;

/**
 * Logs only when enabled by GrtConfig's showLog.
 */
public class LogUtils {

    private static boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void log(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }
}
