/*
 * Holds the ad SDK's settings, filled by the nested Builder, which writes straight into one
 * private instance. String settings start as empty strings and the map as an empty HashMap, so an
 * unset value reads as empty, not null, unless a setter was given null. The app version, country,
 * device and Android version are not stored; they are read from the Application, Build and Locale
 * on every call. build returns that same instance, so setter calls made on the Builder afterwards
 * change it too.
 */
package com.minovex.adsdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.minovex.adsdk.common.IEventListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's settings, made with {@link Builder}. Device and app values are read from the system.
 */
public class MinovexAdConfig {

    /**
     * Also returned as the Context, so anything that holds the config holds the application
     * object.
     */
    private final Application application;
    private String productionId = "";
    private String localDomainConfigPath = "";
    private boolean debug;
    private boolean showLog;
    private boolean testMode;
    private String uuid = "";
    private String campaignId = "";
    private String mediaSource = "";
    private String afStatus = "";
    private long installTime;
    /**
     * setAbTestMap stores the caller's map itself, so later changes to that map show through here.
     */
    private Map<String, String> abTestMap = new HashMap<>();
    private boolean forceLocal;
    private IEventListener eventListener;

    private MinovexAdConfig(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Same value as getPackageName: the package name serves as the app id.
     */
    public String getAppId() {
        return application.getPackageName();
    }

    public String getProductionId() {
        return productionId;
    }

    public String getLocalDomainConfigPath() {
        return localDomainConfigPath;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getAfStatus() {
        return afStatus;
    }

    public long getInstallTime() {
        return installTime;
    }

    public boolean isForceLocal() {
        return forceLocal;
    }

    public IEventListener getEventListener() {
        return eventListener;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    public String getAppVersion() {
        try {
            String versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            // A null versionName becomes "" so callers need no null check; the catch below also
            // gives "" when the lookup fails.
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getCountry() {
        // Read from the default locale on every call, so it follows locale changes; it is empty
        // when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    public String getAdTestGroupId() {
        // Delegates to GroupIdManager on every call.
        return GroupIdManager.getOrCreateGroupId(application);
    }

    public String getDevice() {
        return Build.MODEL;
    }

    /**
     * No advertising id service here: empty.
     */
    public String getAdvertisingId() {
        return "";
    }

    public static class Builder {

        /**
         * The one instance every setter writes into; build hands it out without copying.
         */
        private final MinovexAdConfig config;

        public Builder(Application application) {
            config = new MinovexAdConfig(application);
        }

        public Builder setProductionId(String productionId) {
            config.productionId = productionId;
            return this;
        }

        public Builder setLocalDomainConfigPath(String localDomainConfigPath) {
            config.localDomainConfigPath = localDomainConfigPath;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            config.testMode = testMode;
            return this;
        }

        public Builder setUuid(String uuid) {
            config.uuid = uuid;
            return this;
        }

        public Builder setCampaignId(String campaignId) {
            config.campaignId = campaignId;
            return this;
        }

        public Builder setMediaSource(String mediaSource) {
            config.mediaSource = mediaSource;
            return this;
        }

        public Builder setAfStatus(String afStatus) {
            config.afStatus = afStatus;
            return this;
        }

        public Builder setInstallTime(long installTime) {
            config.installTime = installTime;
            return this;
        }

        /**
         * Passing null replaces the default empty map with null.
         */
        public Builder setAbTestMap(Map<String, String> abTestMap) {
            config.abTestMap = abTestMap;
            return this;
        }

        public Builder setForceLocal(boolean forceLocal) {
            config.forceLocal = forceLocal;
            return this;
        }

        public Builder setEventListener(IEventListener eventListener) {
            config.eventListener = eventListener;
            return this;
        }

        /**
         * No validation here: fields never set keep their defaults, e.g. productionId stays "" and
         * debug stays false.
         */
        public MinovexAdConfig build() {
            return config;
        }
    }
}
