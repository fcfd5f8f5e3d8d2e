/*
 * Thin wrapper over the private "minovex_adsdk" preferences file. Each getAdSdkSharedProxy call
 * makes a new wrapper, but Android returns the same underlying preferences object for the same
 * name.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the ad SDK.
 */
public class SharedProxy {

    private final SharedPreferences preferences;

    private SharedProxy(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedProxy getAdSdkSharedProxy(Context context) {
        return new SharedProxy(context.getSharedPreferences("minovex_adsdk", Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply updates the values in memory at once and writes them to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
