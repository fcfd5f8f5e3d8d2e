/*
 * Turns a local push's picked content into an Android notification on the configured channel, with
 * the config's content intent fired on tap. Optional parts are added only when set. A resource id
 * of 0 means no large icon or big picture, and an empty sound name, or one that names no raw
 * resource, leaves the default sound.
 */
package com.minovex.push.core.notification;

import android.app.Application;
import android.app.Notification;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.minovex.push.config.NotificationConfig;
import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.local.data.db.NotificationContentEntity;

public class NotificationBuilder {

    /**
     * The notification of a local push's picked content. The small icon is the configured
     * notification id (PushAppDelegate gives the icon there); drawables and the sound (a raw
     * resource) are resolved by name.
     */
    public static Notification build(Application application, LocalPushData localPushData, NotificationConfig config) {
        // Requires a prior pickContent, as AlarmScheduler.onAlarm does; otherwise there is no
        // content to read.
        NotificationContentEntity content = localPushData.getContent();
        Integer icon = LocalPushManager.getInstance().getNotificationId();
        // A null icon falls back to 0. PRIORITY_HIGH lets a floating content appear heads-up on
        // Android versions before channels; on newer ones the channel's importance decides.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, config.getChannelId())
                .setSmallIcon(icon == null ? 0 : icon)
                .setContentTitle(content.getTitle())
                .setContentText(content.getContent())
                .setContentIntent(config.getContentIntent())
                .setAutoCancel(true)
                .setPriority(content.isFloat() ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);
        if (content.getLargeIconResId() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(application.getResources(), content.getLargeIconResId()));
        }
        if (content.getContentImageResId() != 0) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(BitmapFactory.decodeResource(application.getResources(), content.getContentImageResId())));
        }
        // Below Android 8 these builder vibration and sound settings take effect; from Android 8
        // on, the channel's settings govern.
        if (content.isVibrate()) {
            builder.setVibrate(LocalNotifier.DEFAULT_VIBRATION_PATTERN);
        }
        if (!TextUtils.isEmpty(content.getSound())) {
            // getIdentifier returns 0 when no raw resource has that name, and the next check skips
            // that case.
            int sound = application.getResources().getIdentifier(content.getSound(), "raw", application.getPackageName());
            if (sound != 0) {
                builder.setSound(Uri.parse("android.resource://" + application.getPackageName() + "/" + sound));
            }
        }
        return builder.build();
    }
}
