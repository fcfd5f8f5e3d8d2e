/*
 * Static getters that read the manifest meta-data again on every call through MetaDataUtils, so a
 * missing key yields the default given here: an empty production id, and false for debug and
 * showLog.
 */
package com.drarania.unity.grt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drarania.grt.util.MetaDataUtils;
import com.unity3d.player.UnityPlayer;

/**
 * GRT's settings for this install, from the manifest's com.drarania.unity.grt.* meta-data; the
 * install time is the app's first install.
 */
public class BridgeSettings {

    public static String getProductionId() {
        return metaData().getString("com.drarania.unity.grt.PRODUCTION_ID", "");
    }

    public static long getInstallTime() {
        Context context = UnityPlayer.currentActivity;
        try {
            // firstInstallTime is in milliseconds since the epoch and stays the same across
            // updates.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 when the lookup of the app's own package fails.
            return 0;
        }
    }

    public static boolean isDebug() {
        return metaData().getBoolean("com.drarania.unity.grt.DEBUG", false);
    }

    public static boolean isShowLog() {
        return metaData().getBoolean("com.drarania.unity.grt.SHOW_LOG", false);
    }

    private static Bundle metaData() {
        return MetaDataUtils.get(UnityPlayer.currentActivity);
    }
}
