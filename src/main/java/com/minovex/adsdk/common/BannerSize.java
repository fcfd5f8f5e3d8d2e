/*
 * Four height choices for banner loads; getDefault returns HEIGHT_SMALL, the first constant.
 */
package com.minovex.adsdk.common;

/**
 * Banner 高度：50、60、90、250 dp
 */
public enum BannerSize {
    HEIGHT_SMALL,
    HEIGHT_SMALL_60,
    HEIGHT_MEDIUM,
    HEIGHT_LARGE;

    public static BannerSize getDefault() {
        return HEIGHT_SMALL;
    }
}
