/*
 * Loads the SDK's configuration and hands the parsed item list to a callback. In debug
 * local-config mode only a bundled asset is parsed. Otherwise a cached file is read at once, and a
 * remote fetch is queued until the app first enters the foreground; that fetch replaces the cache
 * when the server reports a new version. All reading, fetching and parsing runs on the single
 * ConfigWorker thread, so the callback is called there, possibly twice: once for the cache and
 * once for a changed remote config. The queued fetch is released by registerAppEnterFront's
 * listener.
 */
package com.drarania.grt.config;

import android.content.Context;
import android.text.TextUtils;

import com.drarania.grt.GrtConfig;
import com.drarania.grt.config.parser.EighthConfigParser;
import com.drarania.grt.config.parser.FifthConfigParser;
import com.drarania.grt.config.parser.FirstConfigParser;
import com.drarania.grt.config.parser.FourthConfigParser;
import com.drarania.grt.config.parser.NinthConfigParser;
import com.drarania.grt.config.parser.SecondConfigParser;
import com.drarania.grt.config.parser.SeventhConfigParser;
import com.drarania.grt.config.parser.SixthConfigParser;
import com.drarania.grt.config.parser.ThirdConfigParser;
import com.drarania.grt.core.AppLifecycleManager;
import com.drarania.grt.core.PrefsManager;
import com.drarania.grt.core.TaskManager;
import com.drarania.grt.debug.GrtDebugManager;
import com.drarania.grt.model.config.ConfigItem;
import com.drarania.grt.util.EventReporter;
import com.drarania.grt.util.FileUtils;
import com.drarania.grt.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * The holder class is initialised on the first getInstance call, which the JVM makes
     * thread-safe.
     */
    private static class SingletonHolder {
        private static final com.drarania.grt.config.ConfigManager instance = new com.drarania.grt.config.ConfigManager();
    }

    public static com.drarania.grt.config.ConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Stays silent when the cache file is missing or empty, so on a first run this path never
     * calls the callback.
     */
    private void loadLocalConfig(GrtConfig config, ConfigCallback callback) {
        ConfigWorker.post(() -> {
            File file = getConfigFile(config.getContext());
            if (!file.exists()) {
                LogUtils.log("GRT_ConfigManager", "get local config failed, file not exist");
                return;
            }
            String fileContent = FileUtils.readFile(file);
            if (TextUtils.isEmpty(fileContent)) {
                return;
            }
            callback.onSuccess(parseConfigs(fileContent));
        });
    }

    /**
     * Queued under "task_key_app_enter_front" and run once registerAppEnterFront's listener has
     * fired. Failures are reported with a category code, and the callback is not called.
     */
    private void fetchRemoteConfig(GrtConfig config, ConfigCallback callback) {
        // Deferred until the app enters the foreground
        TaskManager.getInstance()
                .addTask("task_key_app_enter_front", () -> ConfigWorker.post(() -> {
                    String productionId = config.getProductionId();
                    // The saved version starts as "", so the first fetch sends no version, and any
                    // version the server returns counts as new.
                    String currVersion = getSavedVersion();
                    try {
                        ConfigLoader loader = new ConfigLoader(config);
                        JSONObject data = loader.fetchConfig(productionId, currVersion);
                        String newVersion = data.getString("version");
                        if (TextUtils.isEmpty(newVersion)) {
                            throw new IllegalArgumentException("version is null");
                        }
                        // Only a changed version is saved, written to the cache file and
                        // delivered. An equal version leaves the cache and callback untouched.
                        // The version is saved only once the file is written, so a failed
                        // write is retried on the next fetch.
                        if (!TextUtils.equals(newVersion, currVersion)) {
                            String resContent = data.toString();
                            if (FileUtils.writeFile(getConfigFile(config.getContext()), resContent)) {
                                saveConfigVersion(newVersion);
                            }
                            // The parsed configs are delivered even if the file write failed.
                            callback.onSuccess(parseConfigs(resContent));
                        } else {
                            LogUtils.log("GRT_ConfigManager", "config version not change, just return");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ConfigError error = buildError(e);
                        EventReporter.reportConfigFailed(error.getCode(), error.getMessage());
                    }
                }));
    }

    private void saveConfigVersion(String version) {
        PrefsManager.getInstance()
                .getPrefs(AppLifecycleManager.getInstance()
                        .getContext())
                .putString("sp_key_config_version", version);
    }

    /**
     * Each parser appends its items to the shared list in a fixed order. An exception from any
     * parser is swallowed and stops the later parsers, so the result keeps only the items added
     * before it. Content that cannot be parsed gives an empty list, not an exception.
     */
    List<ConfigItem> parseConfigs(String resContent) {
        List<ConfigItem> configs = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(resContent);
            FirstConfigParser.parse(configs, data);
            SecondConfigParser.parse(configs, data);
            ThirdConfigParser.parse(configs, data);
            FourthConfigParser.parse(configs, data);
            FifthConfigParser.parse(configs, data);
            SixthConfigParser.parse(configs, data);
            SeventhConfigParser.parse(configs, data);
            EighthConfigParser.parse(configs, data);
            NinthConfigParser.parse(configs, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (LogUtils.isEnabled()) {
            LogUtils.log("GRT_ConfigManager", resContent);
            for (ConfigItem config : configs) {
                LogUtils.log("GRT_ConfigManager", config.getContent()
                        .toString());
            }
        }

        return configs;
    }

    public void loadConfigs(GrtConfig config, ConfigCallback callback) {
        // In debug mode the asset named by GrtDebugManager replaces both the cache and the server,
        // and the callback fires once.
        if (GrtDebugManager.getInstance()
                .isLocalConfigEnabled()) {
            ConfigWorker.post(() -> {
                String mockConfig = FileUtils.readAsset(AppLifecycleManager.getInstance()
                        .getContext(), GrtDebugManager.getInstance()
                        .getLocalConfigName());
                callback.onSuccess(parseConfigs(mockConfig));
            });
        } else {
            // The cache read is posted before the remote task is even queued, and the worker runs
            // posts in order, so cached configs reach the callback before any remote ones.
            loadLocalConfig(config, callback);
            fetchRemoteConfig(config, callback);
        }
    }

    public interface ConfigCallback {
        void onSuccess(List<ConfigItem> configList);
    }

    /**
     * IOException (a transport, HTTP or status failure) maps to "0", JSON and argument errors map
     * to "1", and anything else maps to "2". Example: a response with status code 3 throws
     * IOException, giving "0"; a missing "version" key throws JSONException, giving "1".
     */
    ConfigError buildError(Throwable t) {
        ConfigError error = new ConfigError();
        if (t instanceof IOException) {
            error.setCode("0");
        } else if (t instanceof JSONException || t instanceof IllegalArgumentException) {
            error.setCode("1");
        } else {
            error.setCode("2");
        }
        error.setMessage(t.getMessage());
        return error;
    }

    /**
     * Plain holder of the category code and the exception's message, which may be null.
     */
    public static class ConfigError {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * loadLocalConfig reads this path and fetchRemoteConfig writes it, in the app's private files
     * directory.
     */
    File getConfigFile(Context context) {
        return new File(context.getFilesDir() + "/learnings_grt_config.json");
    }

    /**
     * Returns "" when no version has been saved yet.
     */
    public String getSavedVersion() {
        return PrefsManager.getInstance()
                .getPrefs(AppLifecycleManager.getInstance()
                        .getContext())
                .getString("sp_key_config_version",
                        "");
    }

    /**
     * On the next foreground entry, the listener asks TaskManager to run the tasks queued under
     * "task_key_app_enter_front", then unregisters itself, so later foreground entries do not run
     * them again.
     */
    public void registerAppEnterFront() {
        AppLifecycleManager.getInstance()
                .register(new AppLifecycleManager.AppStateListener() {
                    @Override
                    public void onEnterForeground() {
                        super.onEnterForeground();
                        TaskManager.getInstance()
                                .runTasks("task_key_app_enter_front");
                        AppLifecycleManager.getInstance()
                                .unregister(this);
                    }
                });
    }

    /**
     * Private, so getInstance is the only way to get the manager.
     */
    private ConfigManager() {}
}
