/*
 * Creates the shared high-importance notification channel and the tap intent that reopens the app,
 * and wraps both in a NotificationConfig. The remote display calls it on every show, so the
 * channel is created again each time. Re-creating a channel that already exists only updates its
 * name, so repeated calls keep the user's own channel settings.
 */
package com.minovex.push.config;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.core.notification.LocalNotifier;

public class NotificationConfigFactory {

    /**
     * Eager singleton; the factory holds no state, so one instance serves every caller.
     */
    private static final NotificationConfigFactory instance = new NotificationConfigFactory();

    public static NotificationConfigFactory getInstance() {
        return instance;
    }

    /**
     * Makes the channel (heads-up allowed) and the tap intent: the app's launcher with
     * hms_push_click_intent=true, which analytics reads as a launch from a push. type is "local"
     * or "online"; localPushData is null for "online".
     */
    public NotificationConfig create(String type, LocalPushData localPushData, Application application,
                                     NotificationManagerCompat notificationManager, String channelId, String channelName) {
        notificationManager.createNotificationChannel(
                new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_HIGH)
                        .setName(channelName)
                        .setVibrationPattern(LocalNotifier.DEFAULT_VIBRATION_PATTERN)
                        .build());
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        intent.putExtra("hms_push_click_intent", true);
        // Request code 0 with the same launcher intent yields the same PendingIntent on every
        // call, and FLAG_UPDATE_CURRENT rewrites its extras. An explicit mutability flag is
        // required when targeting Android 12 or later.
        PendingIntent contentIntent = PendingIntent.getActivity(application, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationConfig(channelId, contentIntent);
    }
}
