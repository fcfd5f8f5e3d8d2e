/*
 * Holds the app's config and drives the first fetch of the ad config. requestConfig turns the
 * remote result, the cached copy or the local file into InitParams and passes them to the init
 * callback on the main thread. The remote outcome is then stored and sent to every registered
 * remote-config callback, including callbacks that register later. setConfig must run before
 * requestConfig, because it decides whether a remote fetcher exists and supplies the local path.
 */
package com.minovex.adsdk.core.config;

import android.text.TextUtils;

import com.minovex.adsdk.MinovexAdConfig;
import com.minovex.adsdk.common.AdUuid;
import com.minovex.adsdk.core.config.cache.RemoteConfigCache;
import com.minovex.adsdk.core.config.model.InitParams;
import com.minovex.adsdk.core.remoteconfig.AbsRemoteConfig;
import com.minovex.adsdk.core.remoteconfig.AdRemoteConfig;
import com.minovex.adsdk.util.MainThreadExecutor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's state: its config, and the ad config it starts with. That is the remote config when it
 * can be had, else the last saved remote config, else the local config file; forceLocal uses the
 * local file only.
 */
public class AdSdkCore {

    private static final AdSdkCore instance = new AdSdkCore();

    private volatile boolean initialized;
    private MinovexAdConfig config;
    private AdRemoteConfig remoteConfig;
    /**
     * Guarded by this instance's lock, as are the stored result and error below.
     */
    private final List<AbsRemoteConfig.RemoteConfigCallback> remoteConfigCallbacks = new ArrayList<>();
    /**
     * The init request's outcome. Both fields null means no outcome has been stored yet.
     */
    private AbsRemoteConfig.RemoteConfigResult remoteConfigResult;
    private AbsRemoteConfig.ErrorInfo remoteConfigError;

    public static AdSdkCore getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setConfig(MinovexAdConfig config) {
        this.config = config;
        // With forceLocal no fetcher is made, so requestConfig goes straight to the local file.
        this.remoteConfig = config.isForceLocal() ? null : new AdRemoteConfig(config);
        // An empty uuid keeps the id the app set before init.
        if (!TextUtils.isEmpty(config.getUuid())) {
            AdUuid.get().setUuid(config.getUuid());
        }
    }

    public MinovexAdConfig getConfig() {
        return config;
    }

    /**
     * Null with forceLocal.
     */
    public AbsRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * The outcome reaches the callback on the main thread.
     */
    public void requestConfig(InitCallback callback) {
        if (remoteConfig == null) {
            // Posted even here, so the callback always runs later on the main thread and never
            // inside requestConfig itself.
            MainThreadExecutor.getHandler().post(() -> initFromLocal(callback, "forceLocal"));
            return;
        }
        remoteConfig.requestConfig(new AbsRemoteConfig.RemoteConfigCallback() {
            @Override
            public void onSuccess(AbsRemoteConfig.RemoteConfigResult result) {
                MainThreadExecutor.getHandler().post(() -> {
                    try {
                        // A data string that isn't valid JSON ends in onError, carrying the parse
                        // exception's text.
                        callback.onSuccess(new InitParams(new JSONObject(result.getDataJson())));
                    } catch (Exception e) {
                        callback.onError(e.toString());
                    }
                    // Runs after the init callback, so the ad config is handed over before
                    // registered remote-config callbacks hear the result.
                    deliverRemoteConfig(result, null);
                });
            }

            @Override
            public void onError(AbsRemoteConfig.ErrorInfo errorInfo) {
                MainThreadExecutor.getHandler().post(() -> {
                    // On failure the fallback order is the last saved remote config, then the
                    // local file. Either way the error is still recorded for registered callbacks.
                    JSONObject saved = RemoteConfigCache.getAdConfig(config.getContext());
                    if (saved != null) {
                        callback.onSuccess(new InitParams(saved));
                    } else {
                        // The remote error's code and message become the prefix of any local-file
                        // failure message.
                        initFromLocal(callback, "remote config error " + errorInfo.getCode() + ": " + errorInfo.getMessage());
                    }
                    deliverRemoteConfig(null, errorInfo);
                });
            }
        });
    }

    private void initFromLocal(InitCallback callback, String reason) {
        try {
            callback.onSuccess(new InitParams(new JSONObject(readLocalConfig())));
        } catch (Exception e) {
            callback.onError(reason + "; local config: " + e);
        }
    }

    /**
     * The local config path names a file, or else a resource shipped with the code.
     */
    private String readLocalConfig() throws Exception {
        String path = config.getLocalDomainConfigPath();
        if (TextUtils.isEmpty(path)) {
            throw new IllegalStateException("no local config path");
        }
        File file = new File(path);
        // A path naming an existing file is read from disk; anything else is looked up on the
        // class path, which yields null when the resource is missing. try-with-resources skips
        // closing a null resource, so the null check below is reached.
        try (InputStream in = file.isFile() ? new FileInputStream(file) : AdSdkCore.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("not found: " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until read reports end of stream. The whole byte array is then decoded as
            // UTF-8 at once, so multibyte characters split across buffer reads stay intact.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void deliverRemoteConfig(AbsRemoteConfig.RemoteConfigResult result, AbsRemoteConfig.ErrorInfo errorInfo) {
        List<AbsRemoteConfig.RemoteConfigCallback> callbacks;
        synchronized (this) {
            remoteConfigResult = result;
            remoteConfigError = errorInfo;
            // The list is copied under the lock and the callbacks run outside it. A callback can
            // therefore register another one without blocking or changing the list being walked.
            callbacks = new ArrayList<>(remoteConfigCallbacks);
        }
        for (AbsRemoteConfig.RemoteConfigCallback callback : callbacks) {
            deliver(callback, result, errorInfo);
        }
    }

    private static void deliver(AbsRemoteConfig.RemoteConfigCallback callback, AbsRemoteConfig.RemoteConfigResult result, AbsRemoteConfig.ErrorInfo errorInfo) {
        if (result != null) {
            callback.onSuccess(result);
        } else if (errorInfo != null) {
            callback.onError(errorInfo);
        }
    }

    /**
     * A callback registered after the init request finished gets its outcome at once.
     */
    public void registerRemoteConfigCallback(AbsRemoteConfig.RemoteConfigCallback callback) {
        AbsRemoteConfig.RemoteConfigResult result;
        AbsRemoteConfig.ErrorInfo errorInfo;
        // Adding and reading happen in one locked step. The callback is either in the list
        // deliverRemoteConfig copies or sees the outcome it stored, so it hears the init outcome
        // once.
        synchronized (this) {
            remoteConfigCallbacks.add(callback);
            result = remoteConfigResult;
            errorInfo = remoteConfigError;
        }
        deliver(callback, result, errorInfo);
    }

    /**
     * A new request of the remote config, with the user's id, gaid and type as query parameters;
     * the server's changed config is saved for the next start.
     */
    public void requestRemoteConfig(String userId, String gaid, String userType, AbsRemoteConfig.RemoteConfigCallback callback) {
        Map<String, String> userParams = new HashMap<>();
        userParams.put("userId", userId);
        userParams.put("gaid", gaid);
        userParams.put("userType", userType);
        // The callback goes straight to this request; the stored init outcome and the registered
        // callbacks are untouched.
        remoteConfig.requestConfig(userParams, callback);
    }

    public interface InitCallback {

        void onSuccess(InitParams params);

        void onError(String msg);
    }
}
