/*
 * Thin static wrapper over one private SharedPreferences file, which is opened on each call.
 */
package com.drarania.analyze.m;

import android.content.Context;

/**
 * Debug settings of the analyze library, kept in the "analyze_debug" preferences file.
 */
public class DebugPrefs {
    private static final String SP_NAME = "analyze_debug";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes in the background, so getString sees the new value at once, but it may
        // reach disk later.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
