/*
 * Gives the path of the file, under the app's internal files directory, where the remote ad config
 * is kept; RemoteConfigCache reads it.
 */
package com.minovex.adsdk.storage;

import android.content.Context;

import java.io.File;

public class StorageManager {

    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    /**
     * The file the last changed remote ad config is written to.
     */
    public String getConfigPath(Context context) {
        return new File(context.getFilesDir(), "adsdk_ad_config.json").getPath();
    }
}
