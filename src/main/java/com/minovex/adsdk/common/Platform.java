/*
 * The ad networks the SDK knows; getName and the public field give the same lowercase string, e.g.
 * APPLOVINMAX gives "applovinmax".
 */
package com.minovex.adsdk.common;

/**
 * 广告平台；name 是事件里上报的平台名
 */
public enum Platform {
    UNKNOWN("unknown"),
    APS("aps"),
    APPLOVINMAX("applovinmax");

    public final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
