/*
 * Device facts: total RAM and the Android API level.
 */
package com.minovex.adsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class DeviceUtil {

    /**
     * Total memory in MB, 0 when unknown.
     */
    public static long getRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, and integer division by 1048576 truncates to whole MB; for
        // example, 4294967296 bytes gives 4096.
        return memoryInfo.totalMem / (1024 * 1024);
    }

    public static int getOsVersion() {
        // The API level, for example 29 on Android 10.
        return Build.VERSION.SDK_INT;
    }
}
