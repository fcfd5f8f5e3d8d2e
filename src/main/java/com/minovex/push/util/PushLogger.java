/*
 * Wraps android.util.Log under one tag. Info and debug output are gated on PushSdk's debug flag,
 * which is read on every call, so a change to the flag takes effect at once.
 */
package com.minovex.push.util;

import android.util.Log;

import com.minovex.push.PushSdk;

/**
 * log and debug print only in debug mode; errors always.
 */
public class PushLogger {

    private static final String TAG = "MinovexPush";

    public static boolean isDebug() {
        return PushSdk.isDebug();
    }

    public static void log(String msg) {
        if (isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
