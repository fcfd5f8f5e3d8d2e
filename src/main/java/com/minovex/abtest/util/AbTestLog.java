/*
 * Writes info-level messages under the tag AbTest only while the static showLog flag is on. The
 * flag stays off until setShowLog turns it on.
 */
package com.minovex.abtest.util;

import android.util.Log;

public class AbTestLog {
    private static final String TAG = "AbTest";
    private static boolean showLog;

    public static void setShowLog(boolean showLog) {
        AbTestLog.showLog = showLog;
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void log(String msg) {
        if (showLog) {
            Log.i(TAG, msg);
        }
    }
}
