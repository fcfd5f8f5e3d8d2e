/*
 * Initialises the analytics SDK when the Unity application starts, reading its configuration from
 * manifest meta-data. onCreate first stores the application context in a static field, then
 * continues only in the main process, where it builds an AnalyzeConfig and calls Analytics.init. A
 * conversion listener forwards attribution results to the Unity object "AnalyticsUnityHelper".
 * Successful results are also stored through GameAnalytics, and a failure is sent at most once per
 * delegate instance. The other lifecycle hooks do nothing.
 */
package com.drarania.unity.analytics;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dalriren.unity.delegate.IAppDelegate;
import com.drarania.analytics.common.LogLevel;
import com.drarania.analyze.AnalyzeConfig;
import com.drarania.analyze.Analytics;
import com.drarania.analyze.l.ConversionListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnalyzeAppDelegate implements IAppDelegate {

    private static final String TAG = "GameAnalytics-AnalyzeAppDelegate";

    /**
     * Holds the application context, not an activity. It is set in onCreate before the process
     * check, so getContext works in every process but returns null until onCreate runs.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Limits the failure message to one delivery for this instance, because nothing resets it.
     */
    private boolean hasSendAfFail = false;

    public static Context getContext() {
        return context;
    }

    /**
     * True only when a running process both has the package name as its process name and has this
     * process's pid. A missing ActivityManager or a null or empty process list gives false, which
     * also skips initialisation.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos == null || processInfos.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (TextUtils.equals(info.processName, mainProcessName) && info.pid == myPid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the package name, or null when the package lookup fails. This is the value passed
     * to setPackageName.
     */
    public static String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            name = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Maps the manifest level to the SDK enum: 1 ERROR, 2 WARN, 3 INFO, 4 DEBUG, and anything
     * else, such as 0 or 5, SILENCE. With the default of 3, the SDK logs at INFO.
     */
    private static LogLevel switchLogLevel(int level) {
        switch (level) {
            case 1:
                return LogLevel.ERROR;
            case 2:
                return LogLevel.WARN;
            case 3:
                return LogLevel.INFO;
            case 4:
                return LogLevel.DEBUG;
            default:
                return LogLevel.SILENCE;
        }
    }


    @Override
    public void onAttachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Application application) {
        context = application.getApplicationContext();
        if (!isMainProcess(application.getApplicationContext())) {
            return;
        }

        // If the package's own info cannot be found, onCreate returns without initialising
        // analytics, leaving only the context set.
        ApplicationInfo appInfo;
        try {
            appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        boolean devMode = appInfo.metaData.getBoolean("com.drarania.unity.analyze.DEV_MODE", false);
        String afDevKey = appInfo.metaData.getString("com.drarania.unity.analyze.AF_DEV_KEY", "");
        // The same number feeds AnalyticsLogger directly and, mapped through switchLogLevel, the
        // SDK builder below.
        int logLevel = appInfo.metaData.getInt("com.drarania.unity.analyze.LOG_LEVEL", 3);
        AnalyticsLogger.setLogLevel(logLevel);

        if (AnalyticsLogger.getVerbose()) {
            AnalyticsLogger.debug(TAG, "devMode = " + devMode);
            // Only whether the dev key is non-empty is logged, never its value.
            AnalyticsLogger.debug(TAG, "afDevKey set = " + !TextUtils.isEmpty(afDevKey));
        }
        AnalyzeConfig.Builder builder = new AnalyzeConfig.Builder(application);
        builder.setDevMode(devMode);

        builder.setConversionListener(new ConversionListener() {

            @Override
            public void onConversionDataFail(String errorMessage) {
                super.onConversionDataFail(errorMessage);
                if (AnalyticsLogger.getVerbose()) {
                    AnalyticsLogger.info("NativeAnalytics", "onConversionDataFail reason = " + errorMessage);
                }
                // Report the failure to Unity only once
                if (!hasSendAfFail) {
                    UnityPlayer.UnitySendMessage("AnalyticsUnityHelper", "OnAppsflyerConversionDataFail", errorMessage);
                    hasSendAfFail = true;
                }
            }

            @Override
            public void onConversionDataSuccess(Map<String, String> conversionMap) {
                super.onConversionDataSuccess(conversionMap);
                // Any exception while building or forwarding the JSON is caught and printed, so it
                // does not escape the callback. Unlike the failure path, every success is
                // forwarded.
                try {
                    if (AnalyticsLogger.getVerbose()) {
                        AnalyticsLogger.info("NativeAnalytics","onConversionDataSuccess map = "+ new JSONObject(conversionMap));
                    }
                    // The JSON string is built once, so GameAnalytics and Unity receive identical
                    // text.
                    String conversionData = new JSONObject(conversionMap).toString();
                    GameAnalytics.setAfConversionData(conversionData);

                    UnityPlayer.UnitySendMessage("AnalyticsUnityHelper", "OnAppsflyerConversionDataSucceed", conversionData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        builder.setPackageName(packageName(application));
        // These three values have no default, so an absent meta-data key passes null to the
        // builder.
        builder.setProductId(appInfo.metaData.getString("com.drarania.unity.analyze.PRODUCT_ID"));
        builder.setSecret(appInfo.metaData.getString("com.drarania.unity.analyze.SECRET"));
        builder.setApiKey(appInfo.metaData.getString("com.drarania.unity.analyze.API_KEY"));
        builder.setAfDevKey(afDevKey);
        builder.setLogLevel(switchLogLevel(logLevel));

        Analytics.init(builder.build());
    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration config) {

    }

}
