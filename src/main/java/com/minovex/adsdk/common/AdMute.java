/*
 * Process-wide mute flag; volatile, so a value set on one thread is seen by reads on any other.
 */
package com.minovex.adsdk.common;

/**
 * 全局广告静音状态
 */
public class AdMute {

    private static volatile boolean muteAd;

    public static void muteAd(boolean mute) {
        muteAd = mute;
    }

    public static boolean isMuteAd() {
        return muteAd;
    }
}
