/*
 * Takes the event listener from the ad SDK core's config and stores the app id on it under
 * adAppId. With no listener set, the call does nothing.
 */
package com.minovex.adsdk.util;

import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.core.config.AdSdkCore;

/**
 * Sets up reporting for the app: every later event carries the app id as an event property.
 */
public class ReportHelper {

    public static void init(String appId) {
        IEventListener eventListener = AdSdkCore.getInstance().getConfig().getEventListener();
        if (eventListener != null) {
            eventListener.setEventProperty("adAppId", appId);
        }
    }
}
