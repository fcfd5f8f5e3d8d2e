/*
 * Reads the application's manifest meta-data through PackageManager and never returns null, so
 * callers can call getString or getBoolean with a default on the result directly.
 */
package com.drarania.grt.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The manifest's application meta-data; an empty Bundle when there is none.
 */
public class MetaDataUtils {

    public static Bundle get(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data entries, which also ends in
            // the empty Bundle below.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the stack trace is printed and the method
            // falls through to the empty Bundle.
            e.printStackTrace();
        }
        return new Bundle();
    }
}
