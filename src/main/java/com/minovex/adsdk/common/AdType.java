/*
 * Five ad formats, UNKNOWN included; the public field shadows Enum.name() and holds the lowercase
 * form, e.g. REWARDED.name is "rewarded".
 */
package com.minovex.adsdk.common;

/**
 * 广告类型；name 是配置和事件里用的名字
 */
public enum AdType {
    UNKNOWN("unknown"),
    REWARDED("rewarded"),
    INTERSTITIAL("interstitial"),
    BANNER("banner"),
    NATIVE("native");

    public final String name;

    AdType(String name) {
        this.name = name;
    }
}
