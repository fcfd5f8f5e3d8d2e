/*
 * Static facade that wires the SDK together and keeps its shared state in static fields. init must
 * run first: it stores the config, switches logging on or off, hooks the lifecycle tracker to the
 * application, and starts config loading, whose result lands in sConfigs. The other methods read
 * that state or delegate to the managers.
 */
package com.drarania.grt;

import android.app.Activity;
import android.content.Intent;

import com.drarania.grt.config.ConfigManager;
import com.drarania.grt.core.AppLifecycleManager;
import com.drarania.grt.core.LtvManager;
import com.drarania.grt.debug.GrtDebugActivity;
import com.drarania.grt.debug.GrtDebugManager;
import com.drarania.grt.model.config.ConfigItem;
import com.drarania.grt.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * The SDK's public entry: init, AppsFlyer data, the user's gross profit and the debug screen.
 */
public class LearningsGrt {

    /**
     * These stay null until init, setAfData or the config callback set them, so the getters can
     * return null.
     */
    private static GrtConfig sConfig;
    private static Map<String, String> sAfData;
    private static List<ConfigItem> sConfigs;

    /**
     * Remote configs are fetched once the app is in the foreground; the cached ones load at once.
     */
    public static void init(GrtConfig config) {
        sConfig = config;
        LogUtils.setEnabled(config.isShowLog());
        AppLifecycleManager.getInstance()
                .init(config.getContext());
        ConfigManager.getInstance()
                .registerAppEnterFront();
        ConfigManager.getInstance()
                .loadConfigs(config, configList -> sConfigs = configList);
    }

    public static void setAfData(Map<String, String> afData) {
        sAfData = afData;
        LogUtils.log("GRT_LearningsGrt", "setAfData: " + afData);
    }

    public static Map<String, String> getAfData() {
        return sAfData;
    }

    public static List<ConfigItem> getConfigs() {
        return sConfigs;
    }

    /**
     * Revenue counts from the debug install time when one is set, else from the configured one.
     */
    public static void getLTV(LtvCallback callback) {
        long installTime = GrtDebugManager.getInstance()
                .getInstallTime();
        // A debug install time of 0 means none is set, so the configured one is used. If init
        // never ran either, 0 remains and all recorded revenue counts.
        if (installTime == 0 && sConfig != null) {
            installTime = sConfig.getInstallTime();
        }
        // The callback runs synchronously on the calling thread, before getLTV returns.
        callback.onResult(LtvManager.getInstance()
                .getGrossProfit(installTime));
    }

    public static void openDebugView(Activity activity) {
        activity.startActivity(new Intent(activity, GrtDebugActivity.class));
    }

    public interface LtvCallback {
        void onResult(double grossProfit);
    }
}
