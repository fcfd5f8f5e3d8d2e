/*
 * Displays a remote push as a basic notification. It casts the data to NotificationBean, gets the
 * shared channel and tap intent from NotificationConfigFactory, and posts the title and content
 * with the icon given at construction.
 */
package com.minovex.push.display;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.minovex.push.config.NotificationConfig;
import com.minovex.push.config.NotificationConfigFactory;
import com.minovex.push.core.notification.LocalNotifier;
import com.minovex.push.data.NotificationBean;

/**
 * The "online" display: a remote push becomes a notification with its title and content and the
 * given small icon.
 */
public class BaseRemoteNotification implements PushDisplay {

    private final Integer icon;

    public BaseRemoteNotification(Integer icon) {
        this.icon = icon;
    }

    /**
     * No notification while the app is in the foreground; a subclass may hand the push to the game.
     */
    @Override
    public boolean isForegroundShow(PushData data) {
        return false;
    }

    @Override
    public boolean show(Context context, PushData data) {
        // Only NotificationBean data is accepted; other PushData types fail this cast.
        NotificationBean bean = (NotificationBean) data;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationConfig config = NotificationConfigFactory.getInstance().create("online", null,
                (Application) context.getApplicationContext(), notificationManager,
                LocalNotifier.DEFAULT_CHANNEL_ID, LocalNotifier.DEFAULT_CHANNEL_NAME);
        Notification notification = new NotificationCompat.Builder(context, config.getChannelId())
                .setSmallIcon(icon)
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getContent())
                .setContentIntent(config.getContentIntent())
                .setAutoCancel(true)
                .build();
        // The message id's hashCode is the notification id, so a push with the same id replaces
        // the one shown; setAutoCancel removes it when tapped.
        notificationManager.notify(bean.getMsgId().hashCode(), notification);
        // Always reports the push as shown.
        return true;
    }
}
