/*
 * Derives the session inactivity timeout from one stored debug setting, which is read fresh on
 * every call.
 */
package com.drarania.analyze.m;

import android.content.Context;
import android.text.TextUtils;

import com.drarania.analyze.Analytics;

public class BuildUtil {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, well within int range.
     */
    private static final int DEFAULT_SESSION_TIMEOUT = 30 * 60 * 1000;
    private static final int DEBUG_SESSION_TIMEOUT = 60 * 1000;

    /**
     * Session timeout in milliseconds: 1 minute when the debug screen's switch stored "1", else
     * 30 minutes (also before Analytics.init gave a context).
     */
    public static int getSessionTimeout() {
        Context context = Analytics.getContext();
        // Any stored value other than exactly "1", including the empty default, keeps the
        // 30-minute timeout.
        if (context != null && TextUtils.equals("1", DebugPrefs.getString(context, "key_analyze_debug_time", ""))) {
            return DEBUG_SESSION_TIMEOUT;
        }
        return DEFAULT_SESSION_TIMEOUT;
    }
}
