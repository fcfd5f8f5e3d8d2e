/*
 * Reads the ad SDK's settings from the application's manifest meta-data afresh on every call, with
 * no caching, so a value changed in that Bundle is seen by the next read. A missing key, or
 * meta-data that can't be found, yields the getter's default: empty strings, false, and named
 * defaults for the local config path and the callback object. Every lookup goes through
 * UnityPlayer.currentActivity, so that activity must be set before any getter is called.
 */
package com.dalriren.unity.adsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK's settings as a Unity build sets them: manifest meta-data named
 * com.dalriren.unity.adsdk.&lt;NAME&gt;, each with a default.
 */
public class AdSdkBridgeSettings {

    private static final String PREFIX = "com.dalriren.unity.adsdk.";

    /**
     * Returns an empty Bundle rather than null when the app has no meta-data or its info can't be
     * found, so callers look keys up without null checks.
     */
    private static Bundle metaData() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    private static String getString(String name, String defValue) {
        // The value is read as an Object and converted with String.valueOf, so an entry stored as
        // a number or boolean still comes back as text, e.g. an integer 5 as "5".
        Object value = metaData().get(PREFIX + name);
        return value == null ? defValue : String.valueOf(value);
    }

    private static boolean getBoolean(String name) {
        // Only the text true, in any letter case, gives true; a missing key or a value such as yes
        // or 1 gives false.
        return Boolean.parseBoolean(getString(name, "false"));
    }

    public static String getProductionId() {
        return getString("PRODUCTION_ID", "");
    }

    /**
     * The ad config used when the remote one can't be had: a file, or a resource shipped with the code.
     */
    public static String getLocalDomainConfigPath() {
        return getString("LOCAL_CONFIG_PATH", "adsdk/ad_config.json");
    }

    public static boolean isDebug() {
        return getBoolean("DEBUG");
    }

    public static boolean isShowLog() {
        return getBoolean("SHOW_LOG");
    }

    public static boolean isTestMode() {
        return getBoolean("TEST_MODE");
    }

    public static boolean isForceLocal() {
        return getBoolean("FORCE_LOCAL");
    }

    public static String getUuid() {
        return getString("UUID", "");
    }

    public static String getCampaignId() {
        return getString("CAMPAIGN_ID", "");
    }

    public static String getMediaSource() {
        return getString("MEDIA_SOURCE", "");
    }

    public static String getAfStatus() {
        return getString("AF_STATUS", "");
    }

    /**
     * When the app was first installed.
     */
    public static long getInstallTime() {
        // firstInstallTime is in milliseconds since the epoch; 0 is returned when the package
        // can't be found.
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static Map<String, String> getAbTestMap() {
        // A new, empty map on every call; nothing is read from the meta-data.
        return new HashMap<>();
    }

    /**
     * The Unity object that gets OnInitSuccess/OnInitError and the SDK's events.
     */
    public static String getInitListenerCallback() {
        return getString("INIT_LISTENER_CALLBACK", "AdSdkManager");
    }
}
