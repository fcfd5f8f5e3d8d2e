/*
 * Keeps one adapter per platform, made on first request, and starts each adapter's init at most
 * once. start walks the networks of the current ad config, so it needs AdConfigManager.init to run
 * first or nothing starts. It also needs AdSdkCore.setConfig first, since init is given the
 * config's Application.
 */
package com.minovex.adsdk.preload;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.AdConfigManager;
import com.minovex.adsdk.core.config.AdSdkCore;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates one adapter per network and initialises it once, with the keys the ad config gives that
 * network. AppLovin MAX is the one network adapter.
 */
public class AdPreloader {

    private static final AdPreloader instance = new AdPreloader();

    private final Map<Platform, Adapter> adapters = new HashMap<>();
    /**
     * Adapters whose init was started. This set and the adapters map are guarded by this
     * instance's lock.
     */
    private final Set<Adapter> initStarted = new HashSet<>();

    public static AdPreloader getInstance() {
        return instance;
    }

    /**
     * Initialises the adapter of every network the config names.
     */
    public void start() {
        for (Platform platform : AdConfigManager.getInstance().getNetworkConfigs().keySet()) {
            preload(getAdapter(platform));
        }
    }

    public synchronized Adapter getAdapter(Platform platform) {
        Adapter adapter = adapters.get(platform);
        // Only APPLOVINMAX gets an adapter; any other platform returns null, which preload
        // ignores.
        if (adapter == null && platform == Platform.APPLOVINMAX) {
            adapter = new MaxAdapter();
            adapters.put(platform, adapter);
        }
        return adapter;
    }

    /**
     * Starts the adapter's init unless it was started before; loads asked of it meanwhile wait in
     * the adapter.
     */
    public void preload(Adapter adapter) {
        synchronized (this) {
            // add returns false for an adapter already in the set, so a second call returns here.
            // The lock is released before init, so init doesn't run while holding it.
            if (adapter == null || !initStarted.add(adapter)) {
                return;
            }
        }
        Map<String, Object> extra = new HashMap<>();
        for (Map.Entry<Platform, Map<String, Object>> entry : AdConfigManager.getInstance().getNetworkConfigs().entrySet()) {
            // Networks are matched by comparing the platform's name with the adapter's platform
            // string. With no match, extra stays empty and appId is null.
            if (entry.getKey().getName().equals(adapter.getPlatform())) {
                extra = entry.getValue();
            }
        }
        final String platform = adapter.getPlatform();
        adapter.init(AdSdkCore.getInstance().getConfig().getApplication(), (String) extra.get("appId"), extra, new IInitListener() {
            @Override
            public void onSuccess() {
                LogUtil.i("ADSDK.AdPreloader", platform + " init success");
            }

            @Override
            public void onError(AdError adError) {
                LogUtil.e("ADSDK.AdPreloader", platform + " init fail: " + adError);
            }
        });
    }
}
