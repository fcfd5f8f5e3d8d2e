/*
 * Static entry point for push: init keeps the host's Builder in a static field and sets up the
 * core, the request data and the "online" display. Later calls read the debug flag, context, event
 * listener and permission UI from that Builder. Token registration runs on a background executor
 * when push is switched on or a luid is set. The permission flow runs requestPermission, then the
 * dialog, then askPermission, which stores a request code and callback that onPermissionResult
 * later matches and clears.
 */
package com.minovex.push;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.data.PushConfig;
import com.minovex.push.data.PushRequestData;
import com.minovex.push.display.BaseRemoteNotification;
import com.minovex.push.display.PushDisplayManager;
import com.minovex.push.event.EventListener;
import com.minovex.push.executor.BackgroundExecutor;
import com.minovex.push.permission.PermissionCallback;
import com.minovex.push.permission.PermissionDialog;
import com.minovex.push.register.TokenRegister;
import com.minovex.push.util.PushLogger;

/**
 * The SDK's entry: init from the host's Builder, the push switch, the luid, local pushes and the
 * notification permission.
 */
public class PushSdk {

    /**
     * Request code of requestPermission without one.
     */
    public static final int PERMISSION_REQUEST_CODE = 2001;
    /**
     * PermissionCallback.onResult: notifications on, or still off.
     */
    public static final int PERMISSION_GRANTED = 1;
    public static final int PERMISSION_DENIED = 0;

    /**
     * Null until init runs, so isDebug is false, getContext is null and sendEvent does nothing
     * before that.
     */
    private static Builder builder;
    private static boolean init = false;
    /**
     * Together with permissionCallback this holds the one pending request; a later askPermission
     * overwrites both, so an earlier callback never gets its result.
     */
    private static int permissionRequestCode = -1;
    private static PermissionCallback permissionCallback;

    /**
     * Inits the local-push core, fills the request data and registers the remote display as
     * "online". Repeated calls are ignored.
     */
    public static void init(Builder sdkBuilder) {
        if (init) {
            return;
        }
        // init is set only after every step succeeds, so if a step throws, the flag stays false
        // and a later call runs all the steps again.
        builder = sdkBuilder;
        com.minovex.push.core.PushSdk.init(sdkBuilder.config);
        PushConfig.getInstance().getRequestData().init(sdkBuilder.context, sdkBuilder.productId, sdkBuilder.apiKey, sdkBuilder.secret);
        PushDisplayManager.getInstance().registerDisplay("online", sdkBuilder.remoteNotification);
        init = true;
    }

    public static boolean isInit() {
        return init;
    }

    public static boolean isDebug() {
        return builder != null && builder.debug;
    }

    public static Context getContext() {
        return builder == null ? null : builder.context;
    }

    /**
     * To the host's EventListener, if any.
     */
    public static void sendEvent(String eventName, Bundle bundle) {
        if (builder != null && builder.eventListener != null) {
            builder.eventListener.sendEvent(eventName, bundle);
        }
    }

    /**
     * Switching on registers the token, which was skipped while off.
     */
    public static void enablePush(boolean enabled) {
        // No init check here, unlike initLuid, so switching on schedules a registration whatever
        // the init state.
        PushConfig.getInstance().setEnabled(enabled);
        if (enabled) {
            registerToken();
        }
    }

    public static void initLuid(String luid) {
        if (!init) {
            PushLogger.error("initLuid: push sdk not init");
            return;
        }
        PushConfig.getInstance().getRequestData().setLuid(luid);
        // Setting a luid always triggers a registration, even if push is switched off; only
        // enablePush(false) records the off state.
        registerToken();
    }

    private static void registerToken() {
        PushRequestData requestData = PushConfig.getInstance().getRequestData();
        // The request data is taken on the calling thread, while isDebug is read inside the task
        // when it runs.
        BackgroundExecutor.execute(() -> new TokenRegister(isDebug()).registerToken(requestData));
    }

    public static void addLocalPush(LocalPushData localPushData) {
        com.minovex.push.core.PushSdk.scheduleAlarm(localPushData);
    }

    public static boolean isPermissionEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Notifications are off and only Settings can switch them on: below Android 13 always, from
     * 13 on when the permission is held (the app's switch is off) or the user refused it for good.
     */
    public static boolean isGotoSettingEnabled(Activity activity) {
        if (isPermissionEnabled(activity)) {
            return false;
        }
        // Below Android 13 there is no runtime permission to ask for, so Settings is the only way;
        // from 13 on, a held permission with notifications off means the app's switch is off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent refusal, so the stored requested flag tells the two apart: requested and no
        // rationale means Settings.
        return PushConfig.getInstance().isPermissionRequested()
                && !activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
    }

    public static void requestPermission(Activity activity, String settingButton, PermissionCallback callback) {
        requestPermission(activity, PERMISSION_REQUEST_CODE, settingButton, callback);
    }

    /**
     * With notifications on, the result is at once. Otherwise the permission dialog (the Builder's
     * PermissionDialog, in a dialog of the activity): cancel gives PERMISSION_DENIED; confirm asks
     * the system for POST_NOTIFICATIONS, or opens the app's notification settings (the confirm
     * button then reads settingButton). The result comes through onPermissionResult.
     */
    public static void requestPermission(Activity activity, int reqCode, String settingButton, PermissionCallback callback) {
        try {
            if (isPermissionEnabled(activity)) {
                callback.onResult(PERMISSION_GRANTED);
                return;
            }
            // gotoSetting is worked out once, before the dialog shows, and the confirm handler
            // uses that value even if the state changes while the dialog is open.
            boolean gotoSetting = isGotoSettingEnabled(activity);
            // If init never ran or no PermissionDialog was set, the exception from this point on
            // is caught below and reported through onError.
            PermissionDialog permissionUi = builder.permissionUi;
            View contentView = LayoutInflater.from(activity).inflate(permissionUi.getLayoutId(), null, false);
            permissionUi.init(activity, contentView);
            FrameLayout root = new FrameLayout(activity);
            root.addView(contentView);
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A non-cancelable dialog can only close through its two buttons, so every dialog
            // shown ends in either PERMISSION_DENIED or askPermission.
            dialog.setCancelable(false);
            dialog.setContentView(root);
            TextView confirmView = contentView.findViewById(permissionUi.getConfirmViewId());
            // A null or empty settingButton keeps the confirm text from the layout, and the text
            // changes only on the Settings path.
            if (gotoSetting && !TextUtils.isEmpty(settingButton)) {
                confirmView.setText(settingButton);
            }
            contentView.findViewById(permissionUi.getCancelViewId()).setOnClickListener(v -> {
                dialog.dismiss();
                callback.onResult(PERMISSION_DENIED);
            });
            confirmView.setOnClickListener(v -> {
                dialog.dismiss();
                askPermission(activity, reqCode, gotoSetting, callback);
            });
            // The method returns once the dialog is shown; the result comes later from a button or
            // from onPermissionResult.
            dialog.show();
        } catch (Throwable e) {
            callback.onError(e);
        }
    }

    private static void askPermission(Activity activity, int reqCode, boolean gotoSetting, PermissionCallback callback) {
        try {
            // Code and callback are stored before anything is launched, so a result delivered at
            // once can still match them in onPermissionResult.
            permissionRequestCode = reqCode;
            permissionCallback = callback;
            if (gotoSetting) {
                Intent intent;
                // From Android 8 the app's notification settings page opens directly; below that,
                // the app details page opens instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                }
                activity.startActivityForResult(intent, reqCode);
                // onGotoSetting fires as soon as Settings is launched; the final GRANTED or DENIED
                // comes only when onPermissionResult is called with this code.
                callback.onGotoSetting();
            } else {
                // Marked before the request so that isGotoSettingEnabled can later spot a
                // permanent refusal; this branch is reached only on Android 13 and above, since
                // lower versions always take the Settings path.
                PushConfig.getInstance().setPermissionRequested();
                activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, reqCode);
            }
        } catch (Throwable e) {
            // Clears the pending callback so that a later onPermissionResult cannot also report to
            // a request that already failed.
            permissionCallback = null;
            callback.onError(e);
        }
    }

    /**
     * The activity's permission or settings result: the pending request with this code gets
     * whether notifications are on now.
     */
    public static void onPermissionResult(Activity activity, int requestCode) {
        // Results with another code, or with no request pending, are ignored.
        if (permissionCallback == null || requestCode != permissionRequestCode) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before the callback is called, so a repeated result for the same request is
        // dropped and each request reports only once.
        permissionCallback = null;
        // The result checks whether notifications are enabled rather than reading grant results,
        // so the Settings path and the system dialog path are judged the same way.
        callback.onResult(isPermissionEnabled(activity) ? PERMISSION_GRANTED : PERMISSION_DENIED);
    }

    public static class Builder {
        private final Context context;
        private boolean debug;
        private String productId;
        private String apiKey;
        private String secret;
        private EventListener eventListener;
        private BaseRemoteNotification remoteNotification;
        private com.minovex.push.core.PushSdk.Config config;
        private PermissionDialog permissionUi;

        private Builder(Context context) {
            // Only the application context is kept, so the static Builder never holds on to an
            // Activity passed in here.
            this.context = context.getApplicationContext();
        }

        public static Builder getInstance(Context context) {
            return new Builder(context);
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder setRemoteNotification(BaseRemoteNotification remoteNotification) {
            this.remoteNotification = remoteNotification;
            return this;
        }

        public Builder setConfig(com.minovex.push.core.PushSdk.Config config) {
            this.config = config;
            return this;
        }

        public Builder setPermissionUi(PermissionDialog permissionUi) {
            this.permissionUi = permissionUi;
            return this;
        }
    }
}
