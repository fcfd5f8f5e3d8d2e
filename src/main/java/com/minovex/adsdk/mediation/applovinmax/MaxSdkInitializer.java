/*
 * Starts the ad SDKs used by MAX mediation in a fixed order: APS, then PubMatic OpenWrap, then
 * AppLovin MAX. APS and PubMatic setup catch and log their own exceptions and never reach the
 * listener, so a failure there does not stop MAX from starting. Only the MAX step reports to the
 * listener: onSuccess comes from the MAX initialization callback, and onError from any throw in
 * the MAX setup chain. Because APS runs first, AdRegistration is already registered and tagged
 * with the MAX network before MAX initializes.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.facebook.ads.AdSettings;
import com.minovex.adsdk.common.AdMute;
import com.minovex.adsdk.common.AdUuid;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.URL;
import java.util.List;
import java.util.Map;

public class MaxSdkInitializer {

    private static final String LOG_TAG_MAX = "ADSDK_ApplovinMax_MaxInitHelper";

    /**
     * data is read both by APS (apsAppKey) and by MAX (allAdUnitIds). listener is called without a
     * null check, so a caller must pass one.
     */
    public static void init(Application application, Map<String, Object> data, IInitListener listener) {
        ApsInitHelper.initAps(application, data);
        PubMaticInitHelper.init(application);
        MaxInitHelper.initialize(application, data, listener);
    }

    /**
     * Each step returns this so initialize can chain them, and state set by an early step
     * (settings, sdk) is read by later steps.
     */
    private static class MaxInitHelper {
        private final Application application;
        private final Map<String, Object> params;
        /**
         * Null until createSettings runs; applyOptions and setInitAdUnitIds write into it, so they
         * must come after createSettings.
         */
        private AppLovinSdkSettings settings;
        /**
         * Null until createSdk runs; setUserIdentifier and initSdk both read it.
         */
        private AppLovinSdk sdk;

        private MaxInitHelper(Application application, Map<String, Object> params) {
            this.application = application;
            this.params = params;
        }

        private MaxInitHelper createSdk() {
            sdk = AppLovinSdk.getInstance(settings, application);
            return this;
        }

        private MaxInitHelper createSettings() {
            settings = new AppLovinSdkSettings(application);
            return this;
        }

        private static void initialize(Application application, Map<String, Object> params, IInitListener listener) {
            try {
                MaxInitHelper helper = new MaxInitHelper(application, params);

                // The order matters. Privacy flags are static and go first, and settings must
                // exist before options and ad unit ids are applied to them. The SDK instance is
                // built from the finished settings, and the user id is set on it before
                // initializeSdk. A throw at any step skips the rest and ends in onError.
                helper.applyPrivacySettings()
                        .createSettings()
                        .applyOptions()
                        .setInitAdUnitIds()
                        .createSdk()
                        .setUserIdentifier()
                        .initSdk(listener);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.e(LOG_TAG_MAX, "init Max exception = " + throwable.getMessage());
                listener.onError(AdError.AdapterInitFail.extra(throwable.getMessage()));
            }
        }

        private void initSdk(IInitListener listener) {
            if (LogUtil.isShowLog()) {
                LogUtil.i(LOG_TAG_MAX, "init Max");
                LogUtil.i(LOG_TAG_MAX, "init Max AppLovinSdkSetting: " + sdk.getSettings().toString());
                LogUtil.i(LOG_TAG_MAX, "init Max UserIdentifier: " + sdk.getUserIdentifier());
            }
            // startTime is captured before the call so the success callback can log how long
            // initialization took.
            long startTime = System.currentTimeMillis();
            sdk.setMediationProvider("max");

            sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(LOG_TAG_MAX, "init Max success，cost time：" + (System.currentTimeMillis() - startTime));
                        LogUtil.i(LOG_TAG_MAX, "init Max success：" + configuration.toString());
                    }
                    // onSuccess is called whatever the configuration holds; this callback has no
                    // failure path.
                    listener.onSuccess();
                }
            });
        }

        private MaxInitHelper setInitAdUnitIds() {
            List<String> allAdUnitIds = null;
            try {
                // A value that is not a List throws on the cast and is swallowed, leaving
                // allAdUnitIds null.
                allAdUnitIds = (List<String>) params.get("allAdUnitIds");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // A missing or empty list leaves the settings' initialization ad units as they were.
            if (allAdUnitIds != null && !allAdUnitIds.isEmpty()) {
                settings.setInitializationAdUnitIds(allAdUnitIds);
            }
            return this;
        }

        private MaxInitHelper applyOptions() {
            // Verbose logging follows the SDK show-log flag and muting follows AdMute, while
            // location collection is always off.
            settings.setVerboseLogging(BaseMinovexAd.isShowLog());
            settings.setLocationCollectionEnabled(false);
            settings.setMuted(AdMute.isMuteAd());
            return this;
        }

        /**
         * Passes an empty options array to the Facebook SDK, then sets MAX consent, age
         * restriction and do-not-sell to fixed values that are not read from params.
         */
        private MaxInitHelper applyPrivacySettings() {
            //facebook
            String[] options = {};
            AdSettings.setDataProcessingOptions(options);

            //MAX
            AppLovinPrivacySettings.setHasUserConsent(true, application);
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, application);
            AppLovinPrivacySettings.setDoNotSell(false, application);
            return this;
        }

        private MaxInitHelper setUserIdentifier() {
            final String uuid = AdUuid.get().getUuid(application);
            // A null or empty id leaves MAX without a user identifier instead of setting an empty
            // one.
            if (!TextUtils.isEmpty(uuid)) {
                sdk.setUserIdentifier(uuid);
            }
            return this;
        }
    }

    private static class ApsInitHelper {
        /**
         * Every exception is caught: a failed apsAppKey read is logged, and any later throw is
         * printed and logged, so init goes on to PubMatic and MAX either way.
         */
        private static void initAps(Application application, Map<String, Object> params) {
            LogUtil.i(LOG_TAG_MAX, "init Aps");
            String apsAppKey = null;

            try {
                try {
                    if (params.containsKey("apsAppKey")) {
                        apsAppKey = (String) params.get("apsAppKey");
                    }
                } catch (Throwable throwable) {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(LOG_TAG_MAX, "init Aps get attachNetWorkInfo failed：" + throwable);
                    }
                }

                // APS is not registered in these two cases, so ApsAdLoader's isApsUnavailable
                // check sends onSkip for as long as AdRegistration reports it uninitialized.
                if (TextUtils.isEmpty(apsAppKey)) {
                    LogUtil.i(LOG_TAG_MAX, "init Aps fail apsAppKey is null");
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    LogUtil.i(LOG_TAG_MAX, "init Aps fail API version is lower than 19");
                } else {
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(LOG_TAG_MAX, "init Aps：" + apsAppKey);
                    }
                    //Aps init
                    AdRegistration.enableTesting(BaseMinovexAd.isTestMode());
                    // Test mode and logging follow the SDK-wide flags and are set before the app
                    // key is registered.
                    AdRegistration.enableLogging(BaseMinovexAd.isShowLog());
                    AdRegistration.getInstance(apsAppKey, application); //Aps 初始化
                    // After registration, APS is told it runs under MAX and which MRAID versions
                    // and policy to use.
                    AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                    AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.e(LOG_TAG_MAX, "init Aps exception = " + throwable.getMessage());
            }
        }
    }

    /**
     * The steps run in a chain, so a throw in one skips the later ones; for example, configureLogs
     * is skipped if setCcpa throws.
     */
    private static class PubMaticInitHelper {
        private final Application application;

        private PubMaticInitHelper(Application application) {
            this.application = application;
        }

        static void init(Application application) {
            initPubMatic(application);
        }

        private static void initPubMatic(Application application) {
            LogUtil.i(LOG_TAG_MAX, "init PubMatic");
            try {
                PubMaticInitHelper helper = new PubMaticInitHelper(application);
                helper.setStoreUrl()
                        .setCcpa()
                        .configureLogs();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.e(LOG_TAG_MAX, "init PubMatic exception = " + throwable.getMessage());
            }
        }

        private void configureLogs() {
            // OpenWrap logging is all or nothing and follows the SDK show-log flag, and location
            // access is always denied.
            OpenWrapSDK.setLogLevel(BaseMinovexAd.isShowLog() ? OpenWrapSDK.LogLevel.All
                    : OpenWrapSDK.LogLevel.Off);
            OpenWrapSDK.allowLocationAccess(false);
        }

        private PubMaticInitHelper setCcpa() {
            // The same fixed CCPA string is sent for every user.
            OpenWrapSDK.setCCPA("1YNN");
            return this;
        }

        /**
         * Builds the store link from the package name: a name ending in ".amz" gets an Amazon
         * Appstore link, and any other name gets a Google Play link.
         */
        private PubMaticInitHelper setStoreUrl() {
            POBApplicationInfo appInfo = new POBApplicationInfo();
            try {
                final String pkgName = application.getPackageName();
                final String storeUrl;
                if (!TextUtils.isEmpty(pkgName) && pkgName.endsWith(".amz")) {
                    storeUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + pkgName;
                } else {
                    storeUrl = "https://play.google.com/store/apps/details?id=" + pkgName;
                }
                appInfo.setStoreURL(new URL(storeUrl));
                LogUtil.i(LOG_TAG_MAX, "init PubMatic，add storeURL：" + storeUrl);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // If building the URL threw, appInfo is still handed to OpenWrap without a store URL,
            // and the chain goes on to setCcpa.
            OpenWrapSDK.setApplicationInfo(appInfo);
            return this;
        }
    }
}
