/*
 * Debug-log gate for the purchase package. It stays off until PurchaseManager.init copies showLog
 * into it, and because setShowLog is package-private, code outside this package cannot change it.
 */
package com.drarania.purchase;

import android.util.Log;

/**
 * 日志工具，只在 init 传入 showLog 为 true 时输出
 */
public class PurchaseLogUtil {
    private static boolean sShowLog = false;

    static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static void log(String tag, String msg) {
        if (sShowLog) {
            Log.d(tag, msg);
        }
    }
}
