/*
 * Initializes the push SDK at app start, only in the main process, from values in the manifest
 * meta-data. onCreate reads the debug flag, the notification icon resource, the product id, the
 * API key and the secret. It routes SDK events into PushUnityHelper.sendEvent and installs a local
 * notifier, a remote notification handler and a custom permission UI. It then calls PushSdk.init
 * with the filled builder, and any exception along the way is caught and only logged.
 */
package com.drarania.unity.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalriren.unity.delegate.IAppDelegate;
import com.drarania.unity.push.localpush.LocalPushHelper;
import com.minovex.push.PushSdk;
import com.minovex.push.core.PushSdk.Config;
import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.core.notification.LocalNotifier;
import com.minovex.push.event.EventListener;

public class PushAppDelegate implements IAppDelegate {

    /**
     * Looks up the running-process entry whose pid equals this process's pid. If several match,
     * the last one wins; if none match, the empty string is returned, which makes isMainProcess
     * false.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        if (activityService.getRunningAppProcesses() == null) {
            // 对于某些情况下的极端情况可直接认为为主进程
            return context.getPackageName();
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : activityService.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
            }
        }
        return processName;
    }

    /**
     * 判断是否是主进程
     */
    private boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    @Override
    public void onCreate(Application application) {
        // Processes whose name differs from the package name return here without touching the SDK.
        if (!isMainProcess(application.getApplicationContext())) {
            return;
        }
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle throws NullPointerException, which is caught below; an
            // absent key yields false here and 0 for the icon.
            boolean isDebug = info.metaData.getBoolean("com.drarania.unity.push.DEBUG");
            // The same resource id serves as the config's notification id and as the icon of
            // UnityRemoteNotification.
            int notificationId = info.metaData.getInt("com.google.firebase.messaging.default_notification_icon");
            PushUnityHelper.setDebug(isDebug);
            PushUnityHelper.i("init push sdk begin...");
            // Stored before init, so later local push resource lookups use the application context
            // instead of the current activity.
            LocalPushHelper.setContext(application);

            Config configBuilder = Config.create(application);
            configBuilder.setNotifier(new LocalNotifier(application){
                @Override
                public boolean show(LocalPushData pushData) {
                    return super.show(pushData);
                }

                @Override
                public boolean isForegroundShow(LocalPushData pushData) {
                    // Reports true for every local push, so this notifier never suppresses
                    // foreground display.
                    return true;
                }
            });
            configBuilder.setNotificationId(notificationId);
            configBuilder.setTag("");
            PushSdk.Builder sdkBuilder = PushSdk.Builder.getInstance(application.getApplicationContext());
            sdkBuilder.setDebug(isDebug);
            sdkBuilder.setProductId(info.metaData.getString("com.drarania.unity.push.PRODUCT_ID"));
            sdkBuilder.setApiKey(info.metaData.getString("com.drarania.unity.push.API_KEY"));
            sdkBuilder.setSecret(info.metaData.getString("com.drarania.unity.push.SECRET"));
            sdkBuilder.setEventListener(new EventListener() {
                @Override
                public void sendEvent(String eventName, Bundle bundle) {
                    PushUnityHelper.sendEvent(eventName, bundle);
                }
            });
            sdkBuilder.setRemoteNotification(new UnityRemoteNotification(notificationId));
            sdkBuilder.setConfig(configBuilder);
            sdkBuilder.setPermissionUi(new PushPermissionCustomUi());
            // Called after every setter above, so the SDK receives the fully filled builder.
            PushSdk.init(sdkBuilder);
            PushUnityHelper.i("init push sdk successfully");
        } catch (Exception e) {
            // Goes through i(), so the failure is printed only if debug was already turned on by
            // setDebug above.
            PushUnityHelper.i("init push sdk failed ... " + e.getMessage());
        }
    }

    @Override
    public void onAttachBaseContext(Context base) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }
}
