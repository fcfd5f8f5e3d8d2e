/*
 * Stores the configId in SharedProxy under one key. getConfigId returns an empty string when none
 * was saved.
 */
package com.minovex.adsdk.util;

import android.content.Context;

import com.minovex.adsdk.common.SharedProxy;

/**
 * The configId of the ad config last saved.
 */
public class ConfigIdUtil {

    public static String getConfigId(Context context) {
        return SharedProxy.getAdSdkSharedProxy(context).getString("adsdk_config_id", "");
    }

    public static void saveConfigId(Context context, String configId) {
        SharedProxy.getAdSdkSharedProxy(context).setString("adsdk_config_id", configId);
    }
}
