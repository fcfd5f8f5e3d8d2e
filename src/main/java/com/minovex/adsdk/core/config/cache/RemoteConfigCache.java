/*
 * Serves the remote ad config from memory first and from the saved file otherwise. saveAdConfig
 * sets only the memory copy.
 */
package com.minovex.adsdk.core.config.cache;

import android.content.Context;

import com.minovex.adsdk.storage.StorageManager;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The last changed remote ad config: in memory once fetched, else the file it was written to.
 */
public class RemoteConfigCache {

    /**
     * volatile, so a save on one thread is seen by getAdConfig on another.
     */
    private static volatile JSONObject adConfig;

    public static void saveAdConfig(JSONObject data) {
        adConfig = data;
    }

    /**
     * Null when no remote config was ever saved or the file can't be read.
     */
    public static JSONObject getAdConfig(Context context) {
        if (adConfig != null) {
            return adConfig;
        }
        try {
            File file = new File(StorageManager.getInstance().getConfigPath(context));
            // While memory is empty, the file is read and parsed anew on every call. A missing
            // file returns null without an exception.
            return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
