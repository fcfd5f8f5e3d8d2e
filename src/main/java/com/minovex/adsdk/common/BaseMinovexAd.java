/*
 * Process-wide log and test-mode switches held as volatile statics, so a value set on one thread
 * is seen by readers on any other; LogUtil reads showLog to decide whether info logs print.
 */
package com.minovex.adsdk.common;

public class BaseMinovexAd {

    private static volatile boolean showLog;
    private static volatile boolean testMode;

    public static void setIsShowLog(boolean isShowLog) {
        showLog = isShowLog;
    }

    public static void setIsTestMode(boolean isTestMode) {
        testMode = isTestMode;
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
