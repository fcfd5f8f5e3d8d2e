/*
 * Wraps one SharedPreferences file and the in-memory PushRequestData. init must run first, since
 * every other method reads preferences. Writes use apply, so they reach the disk asynchronously.
 */
package com.minovex.push.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The SDK's stored settings: the push switch, the request data last registered, and whether the
 * notification permission was asked for.
 */
public class PushConfig {

    private static final PushConfig instance = new PushConfig();

    private SharedPreferences preferences;
    private PushRequestData requestData;

    public static PushConfig getInstance() {
        return instance;
    }

    /**
     * The current request data starts as a copy of the one last registered, so luid and token
     * outlive a restart and later changes show against the stored copy.
     */
    public void init(Application application) {
        preferences = application.getSharedPreferences("minovex_push_config", Context.MODE_PRIVATE);
        // With nothing stored, the "{}" default yields a request data whose fields are all null.
        requestData = new Gson().fromJson(preferences.getString("request_data", "{}"), PushRequestData.class);
    }

    public boolean isEnabled() {
        // Pushes count as enabled until setEnabled(false) is stored.
        return preferences.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("enabled", enabled).apply();
    }

    public PushRequestData getRequestData() {
        return requestData;
    }

    public boolean isDataChanged(PushRequestData data) {
        // Compares JSON text. With no stored copy the stored value is null, which never equals, so
        // the first check always reports a change; any differing field, token included, does too.
        return !data.toString().equals(preferences.getString("request_data", null));
    }

    public void saveRequestData(PushRequestData data) {
        preferences.edit().putString("request_data", data.toString()).apply();
    }

    public boolean isPermissionRequested() {
        return preferences.getBoolean("permission_requested", false);
    }

    public void setPermissionRequested() {
        preferences.edit().putBoolean("permission_requested", true).apply();
    }
}
