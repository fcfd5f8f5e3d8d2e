/*
 * Receives Firebase Cloud Messaging payloads and token refreshes for the push SDK.
 * onMessageReceived turns the message into an Intent and runs it through an ordered chain of
 * checks: SDK initialised, message id present, TTL, duplicate id, push switch, channel permission
 * and command type. Each rejection reports its own error code through PushReporter and stops
 * there. A message that passes is wrapped in a NotificationBean and shown on a background thread.
 * onNewToken stores the new token in PushConfig's request data and registers it on a background
 * thread.
 */
package com.minovex.push.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.minovex.push.PushSdk;
import com.minovex.push.executor.BackgroundExecutor;
import com.minovex.push.data.NotificationBean;
import com.minovex.push.data.PushConfig;
import com.minovex.push.data.PushRequestData;
import com.minovex.push.debug.PushDebugActivity;
import com.minovex.push.display.PushDisplayManager;
import com.minovex.push.register.TokenRegister;
import com.minovex.push.track.PushTracker;
import com.minovex.push.util.PermissionChecker;
import com.minovex.push.util.PushLogger;
import com.minovex.push.util.PushReporter;

import java.util.HashSet;
import java.util.Set;

public class MinovexPushService extends FirebaseMessagingService {

    /**
     * Ids of messages already accepted in this process, shared by every instance because the set
     * is static; entries are only ever added, so a redelivered id is rejected with 1011.
     */
    private static final Set<String> recentMessageIds = new HashSet<>();

    /**
     * 先做一个捕获, 防止中途Crash
     */
    @Override
    public void handleIntent(Intent intent) {
        // Only Exception subclasses are caught here; an Error thrown while dispatching still
        // propagates.
        try {
            super.handleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);

        if (PushLogger.isDebug()) {
            PushLogger.debug("MinovexPushService: onMessageReceived " + message + " from:" + message.getFrom());
        }

        // The id is read before the init check so that even the 1003 report carries it.
        Intent intent = message.toIntent();

        // check id
        String messageId = PermissionChecker.getMessageId(intent);

        // check sdk init.
        if (!PushSdk.isInit()) {
            PushLogger.error("MinovexPushService: onMessageReceived " + " push sdk not init");
            // report
            PushReporter.reportError(messageId, 1003);
            return;
        }

        // check id
        if (TextUtils.isEmpty(messageId)) {
            PushReporter.reportError(messageId, 1005);
            return;
        }

        // check ttl
        long ttlTimestamp = PermissionChecker.getTtlTimestamp(intent);
        if (PushLogger.isDebug()) {
            PushLogger.debug("MinovexPushService: onMessageReceived hmsTtlTs :" + ttlTimestamp);
        }
        // A TTL of -1 skips the expiry check; otherwise it is compared as epoch milliseconds, so a
        // TTL of 1000 with a current time of 1500 drops the message.
        if (ttlTimestamp != -1 && System.currentTimeMillis() > ttlTimestamp) {
            PushReporter.reportError(messageId, 1010);
            return;
        }

        // check duplicates id
        if (recentMessageIds.contains(messageId)) {
            PushReporter.reportError(messageId, 1011);
            return;
        }
        // "test_code" is never remembered, so a test message can be sent again without tripping
        // the duplicate check.
        if (!"test_code".equalsIgnoreCase(messageId)) {
            recentMessageIds.add(messageId);
        }

        // intent meta change.
        intent.putExtra("hms_source", "push");
        // Receipt is tracked after the duplicate check but before the switch and permission
        // checks, so messages skipped for those reasons still count as received.
        PushTracker.trackReceive(messageId, "online", PermissionChecker.getPushInfo(intent));

        // check push switch and channel.
        if (!PushConfig.getInstance().isEnabled()) {
            PushLogger.debug("MinovexPushService: onMessageReceived , not enable, skip");
            // report
            PushReporter.reportError(messageId, 1002);
            return;
        }

        if (!PermissionChecker.hasPermission(getApplicationContext(), "minovex-hms-notification-channel-01")) {
            PushLogger.debug("MinovexPushService: onMessageReceived , no permissions, skip");
            // report
            PushReporter.reportError(messageId, 1001);
            return;
        }

        // 隐藏跳转为静默命令, 仅上报.
        if (PermissionChecker.isCommandType(intent)) {
            PushReporter.reportError(messageId, 1004);
            PushLogger.debug("MinovexPushService: onMessageReceived, command type, skip");
            return;
        }

        // 展示
        final NotificationBean bean = new NotificationBean(intent);
        // The bean is built on the receiving thread, and showPush then runs on BackgroundExecutor
        // with this service as the context.
        BackgroundExecutor.execute(() -> {
            PushDisplayManager.getInstance().showPush(MinovexPushService.this, "online", bean);
        });
    }


    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        PushLogger.debug("MinovexPushService: onNewToken :[" + token + "]");
        // Before init, or when there is no request data, the token is only logged and is neither
        // stored nor registered.
        if (!PushSdk.isInit()) {
            PushLogger.debug("MinovexPushService: onNewToken : sdk not init.");
            return;
        }

        PushRequestData requestData = PushConfig.getInstance().getRequestData();
        if (requestData == null) {
            PushLogger.debug("MinovexPushService: onNewToken : requestData is null.");
            return;
        }

        // The token is set on the same PushRequestData object that TokenRegister is given below.
        requestData.setToken(token);

        PushDebugActivity.setToken(token);

        BackgroundExecutor.execute(() -> {
            TokenRegister tokenRegister = new TokenRegister(PushSdk.isDebug());
            tokenRegister.registerToken(requestData);
        });
    }
}
