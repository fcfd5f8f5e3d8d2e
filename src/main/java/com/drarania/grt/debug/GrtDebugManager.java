/*
 * Gathers debug controls that feed the real SDK paths. eCPM entries are written as ordinary
 * revenue records through LtvManager. The install time lives in the shared preferences file, where
 * LearningsGrt.getLTV reads it first. Every method needs AppLifecycleManager.init to have set the
 * application context.
 */
package com.drarania.grt.debug;

import com.drarania.grt.core.AppLifecycleManager;
import com.drarania.grt.core.LtvManager;
import com.drarania.grt.core.PrefsManager;
import com.drarania.grt.util.MetaDataUtils;

/**
 * Debug overrides: a fake ad eCPM, the install time (0 = none set, kept in prefs), and the
 * bundled config asset used instead of the cache and network when the manifest's
 * com.drarania.grt.LOCAL_CONFIG is true.
 */
public class GrtDebugManager {

    private static final String KEY_INSTALL_TIME = "sp_key_debug_install_time";
    private static final GrtDebugManager sInstance = new GrtDebugManager();

    public static GrtDebugManager getInstance() {
        return sInstance;
    }

    public boolean isLocalConfigEnabled() {
        // Reads the application's manifest meta-data; a missing key gives false.
        return MetaDataUtils.get(AppLifecycleManager.getInstance()
                        .getContext())
                .getBoolean("com.drarania.grt.LOCAL_CONFIG", false);
    }

    public String getLocalConfigName() {
        return "grt_debug_config.json";
    }

    /**
     * One impression of the ad type at this eCPM, so its revenue is eCPM / 1000.
     */
    public void setEcpm(String adType, double ecpm) {
        // An eCPM of 2.5 stores a record of 0.0025, which cannot be told apart from a real
        // impression.
        LtvManager.getInstance()
                .addAdRevenue(adType, ecpm / 1000);
    }

    public long getInstallTime() {
        return PrefsManager.getInstance()
                .getPrefs(AppLifecycleManager.getInstance()
                        .getContext())
                .getLong(KEY_INSTALL_TIME, 0);
    }

    /**
     * Storing 0 makes getLTV fall back to the configured install time.
     */
    public void setInstallTime(long installTime) {
        PrefsManager.getInstance()
                .getPrefs(AppLifecycleManager.getInstance()
                        .getContext())
                .putLong(KEY_INSTALL_TIME, installTime);
    }
}
