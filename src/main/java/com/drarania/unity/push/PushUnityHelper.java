/*
 * Static bridge between Unity and the push SDK. Unity calls these methods to schedule or remove
 * local pushes, toggle push, pass a luid and request notification permission, and results travel
 * back through UnityPlayer.UnitySendMessage to the GameObject PushUnityObject. Permission requests
 * run on the UI thread of UnityPlayer.currentActivity. SDK events arrive in sendEvent, which logs
 * them when debug is on and forwards them to GameAnalytics.
 */
package com.drarania.unity.push;

import android.os.Bundle;
import android.util.Log;

import com.drarania.unity.analytics.GameAnalytics;
import com.drarania.unity.push.localpush.LocalPushHelper;
import com.minovex.push.PushSdk;
import com.minovex.push.data.PushConfig;
import com.minovex.push.permission.PermissionCallback;
import com.unity3d.player.UnityPlayer;

import java.util.Set;

public class PushUnityHelper {

    private static final String TAG = "Push-Unity";

    /**
     * Starts false and is changed only by setDebug; it gates i() and the event log in logEvent,
     * while e() always logs.
     */
    private static Boolean isDebug = false;

    /**
     * A null info is sent as an empty string to the ReceiveAndroid method of PushUnityObject.
     */
    public static void SendUnityMessage(String info) {
        UnityPlayer.UnitySendMessage("PushUnityObject", "ReceiveAndroid", info == null ? "" : info);
    }

    public static void addMultiLocalPush(String json) {
        LocalPushHelper.addMultiLocalPush(json);
    }

    public static void addSingleLocalPush(String json) {
        LocalPushHelper.addSingleLocalPush(json);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 设置是否允许通知
     */
    public static void enablePush(boolean isEnabled) {
        PushSdk.enablePush(isEnabled);
    }

    /**
     * Builds a fresh callback for each request, and each outcome goes to a different Unity method.
     * onError sends the throwable's message, which is null when the throwable has none.
     */
    private static PermissionCallback getPermissionCallback() {
        return new PermissionCallback(){
            @Override
            public void onResult(int code) {
                UnityPlayer.UnitySendMessage("PushUnityObject", "ReceivePermissionResult", String.valueOf(code));
            }

            @Override
            public void onGotoSetting() {
                UnityPlayer.UnitySendMessage("PushUnityObject", "OnGotoSetting", "");
            }

            @Override
            public void onError(Throwable throwable) {
                UnityPlayer.UnitySendMessage("PushUnityObject", "ReceivePermissionError", throwable.getMessage());
            }
        };
    }

    public static void i(String msg) {
        if (!isDebug) {
            return;
        }

        Log.i(TAG, msg);
    }

    /**
     * 初始化Luid
     */
    public static void initLuid(String luid) {
        PushSdk.initLuid(luid);
    }

    /**
     * 权限拒绝是否直接进入设置页
     */
    public static boolean isGotoSettingEnabled() {
        return PushSdk.isGotoSettingEnabled(UnityPlayer.currentActivity);
    }

    /**
     * 检查通知权限
     */
    public static boolean isPermissionEnabled() {
        return PushSdk.isPermissionEnabled(UnityPlayer.currentActivity);
    }

    public static boolean isPushEnabled() {
        // Reads the enabled flag from PushConfig rather than checking the system permission as
        // isPermissionEnabled does.
        return PushConfig.getInstance().isEnabled();
    }

    /**
     * Builds a key:value list from the bundle. For keys a=1 and b=2 in that order, the trailing
     * comma is deleted to give [a:1,b:2]. An empty bundle leaves nothing after the event name, and
     * the bundle must not be null when debug is on.
     */
    private static void logEvent(String eventName, Bundle bundle) {
        if (isDebug) {
            Set<String> keys = bundle.keySet();
            StringBuilder sb = new StringBuilder();
            if (keys.size() > 0) {
                sb.append("[");
                for (String key : keys) {
                    Object value = bundle.get(key);
                    sb.append(key).append(":").append(value).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                sb.append("]");
            }
            i("eventName:" + eventName + " " + sb.toString());
        }
    }

    /**
     * 移除所有本地通知
     */
    public static void removeAllLocalPush() {
        LocalPushHelper.removeAllLocalPush();
    }

    /**
     * 移除本地通知
     */
    public static void removeLocalPush(String id) {
        LocalPushHelper.removeLocalPush(id);
    }

    /**
     * 带UI申请通知权限
     */
    public static void requestPushPermission(String title, String message, String positiveButton, String negativeButton, String settingButton) {
        // The dialog texts are stored in PushPermissionCustomUi before the SDK request starts, so
        // they are in place when it runs; settingButton goes to the SDK itself.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            PushPermissionCustomUi.setData(title, message, positiveButton, negativeButton);
            PushSdk.requestPermission(UnityPlayer.currentActivity, settingButton, getPermissionCallback());
        });
    }

    /**
     * 按请求码申请通知权限
     */
    public static void requestPushPermission(int reqCode, String settingButton) {
        // Passes the caller's request code instead of setting dialog texts.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            PushSdk.requestPermission(UnityPlayer.currentActivity, reqCode, settingButton, getPermissionCallback());
        });
    }

    /**
     * 设置调试模式
     */
    public static void setDebug(boolean debug) {
        PushUnityHelper.isDebug = debug;
    }

    public static void sendEvent(String eventName, Bundle bundle) {
        logEvent(eventName, bundle);
        // If the call for every platform (0) throws, it retries once with the platform mask 12
        // (FACEBOOK and LEARNINGS). Throwable is caught on both calls, so no analytics error reaches the SDK's
        // event listener.
        try {
            GameAnalytics.send(eventName, bundle, 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            try {
                GameAnalytics.send(eventName, bundle, 12);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void runOnUiThread(Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    public static void init() {

    }
}
