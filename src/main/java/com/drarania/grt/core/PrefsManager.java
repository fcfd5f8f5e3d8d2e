/*
 * Gives typed access to the SDK's single private preferences file. The file is reopened through
 * the given context on every getPrefs call, and each Prefs is a light wrapper that callers need
 * not keep.
 */
package com.drarania.grt.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file.
 */
public class PrefsManager {

    private static final PrefsManager sInstance = new PrefsManager();

    public static PrefsManager getInstance() {
        return sInstance;
    }

    public Prefs getPrefs(Context context) {
        // The file name is fixed, so every caller in the process shares the same stored keys.
        return new Prefs(context.getSharedPreferences("learnings_grt_prefs", Context.MODE_PRIVATE));
    }

    public static class Prefs {
        private final SharedPreferences preferences;

        Prefs(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public void putString(String key, String value) {
            // apply saves in the background; a get that follows sees the value at once.
            preferences.edit().putString(key, value).apply();
        }

        public long getLong(String key, long defValue) {
            return preferences.getLong(key, defValue);
        }

        public void putLong(String key, long value) {
            preferences.edit().putLong(key, value).apply();
        }
    }
}
