// Stand-in for PubMatic's OpenWrapSDK (the PubMatic SDK can't be had here): keeps the settings.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

/**
 * Only keeps each setting in a static field, unlike PubMatic's SDK, which acts on them.
 */
public class OpenWrapSDK {
    private static LogLevel logLevel = LogLevel.Off;
    private static boolean locationAccess = true;
    private static String ccpa;
    private static POBApplicationInfo applicationInfo;

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void allowLocationAccess(boolean allow) {
        locationAccess = allow;
    }

    public static void setCCPA(String ccpaString) {
        ccpa = ccpaString;
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public enum LogLevel {
        All, Off
    }
}
