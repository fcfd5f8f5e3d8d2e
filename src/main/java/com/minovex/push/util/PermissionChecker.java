/*
 * Helpers used before a push is shown: a permission check against the notification manager, and
 * readers that take the push fields out of an Intent's string extras. The id and info readers pass
 * through whatever getStringExtra gives, so a missing extra comes back as null. getTtlTimestamp
 * maps a missing or non-numeric value to -1, so callers compare with -1 rather than catch an
 * exception.
 */
package com.minovex.push.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The notification permission, and the fields of a remote push's data (all strings, as Firebase
 * delivers them): hms_msg_id, hms_ttl_ts (epoch ms), hms_info, hms_type ("command" is silent).
 */
public class PermissionChecker {

    /**
     * Notifications on for the app, and the channel not switched off (a channel not made yet is on).
     */
    public static boolean hasPermission(Context context, String channelId) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (!manager.areNotificationsEnabled()) {
            return false;
        }
        NotificationChannelCompat channel = manager.getNotificationChannelCompat(channelId);
        // IMPORTANCE_NONE is how a channel the user has switched off appears; a channel at any
        // other importance, such as default, passes.
        return channel == null || channel.getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
    }

    public static String getMessageId(Intent intent) {
        return intent.getStringExtra("hms_msg_id");
    }

    /**
     * -1 when the push has no TTL or an unreadable one.
     */
    public static long getTtlTimestamp(Intent intent) {
        String ttl = intent.getStringExtra("hms_ttl_ts");
        if (TextUtils.isEmpty(ttl)) {
            return -1;
        }
        try {
            // The text is parsed as a whole decimal number: "5000" gives 5000, while "5s" throws
            // and falls through to -1.
            return Long.parseLong(ttl);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getPushInfo(Intent intent) {
        return intent.getStringExtra("hms_info");
    }

    public static boolean isCommandType(Intent intent) {
        // Calling equals on the literal keeps a missing hms_type (null) false instead of throwing.
        return "command".equals(intent.getStringExtra("hms_type"));
    }
}
