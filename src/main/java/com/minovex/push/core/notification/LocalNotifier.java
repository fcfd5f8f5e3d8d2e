/*
 * Turns one LocalPushData into a system notification and reports why when it cannot. show checks
 * the data, then the global enabled flag, then channel permission. Each failed check logs and
 * returns false, and every check but the first also reports an error code with the push id. The
 * channel id and name come from the ChannelProvider and are passed to NotificationConfigFactory
 * under the "local" key, and the built Notification is posted under the content's notification id.
 */
package com.minovex.push.core.notification;

import android.app.Application;
import android.app.Notification;

import androidx.core.app.NotificationManagerCompat;

import com.minovex.push.config.NotificationConfig;
import com.minovex.push.config.NotificationConfigFactory;
import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.data.PushConfig;
import com.minovex.push.util.PermissionChecker;
import com.minovex.push.util.PushLogger;
import com.minovex.push.util.PushReporter;

public class LocalNotifier implements Notifier {

    public static final String DEFAULT_CHANNEL_ID = "minovex-hms-notification-channel-01";
    public static final String DEFAULT_CHANNEL_NAME = "Notification";

    public static final long[] DEFAULT_VIBRATION_PATTERN = {0, 300, 200, 300};

    private final Application application;
    private final ChannelProvider channelProvider;

    public LocalNotifier(Application application) {
        this.application = application;
        this.channelProvider = new DefaultChannelProvider();
    }

    public LocalNotifier(Application application, ChannelProvider channelProvider) {
        this.application = application;
        this.channelProvider = channelProvider;
    }

    @Override
    public boolean show(LocalPushData localPushData) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(application);

        // Null data, null content or a null id fail here with only a log entry; nothing is
        // reported, because the id may be absent.
        if (localPushData == null
                || localPushData.getContent() == null
                || localPushData.getId() == null) {
            PushLogger.log("local push show fail, LocalPushData is illegal.");
            return false;
        }

        if (!PushConfig.getInstance().isEnabled()) {
            PushLogger.log("local push show fail, push enable is false");
            PushReporter.reportError(localPushData.getId(), 1002);
            return false;
        }

        String channelId = channelProvider.getChannelId(localPushData);

        // Permission is checked against the provider's channel id, so a custom ChannelProvider
        // changes which channel is checked.
        if (!PermissionChecker.hasPermission(application, channelId)) {
            PushReporter.reportError(localPushData.getId(), 1001);
            PushLogger.log("local push show fail, not permissions");
            return false;
        }

        String channelName = channelProvider.getChannelName(localPushData);
        NotificationConfig config = NotificationConfigFactory.getInstance().create("local", localPushData, application, notificationManager, channelId, channelName);

        Notification notification = NotificationBuilder.build(application, localPushData, config);

        // The notification already shown under the content's id is cancelled before the null
        // check, so a failed build still clears it. On success, the new notification is posted
        // under that same id, so a later push with the same id replaces it.
        notificationManager.cancel(localPushData.getContent().getNotificationId());
        if (notification == null) {

            PushLogger.log("local push show fail, notification is null.");
            PushReporter.reportError(localPushData.getId(), 1008);
            return false;
        }
        // Notify
        notificationManager.notify(localPushData.getContent().getNotificationId(), notification);
        return true;
    }

    @Override
    public boolean isForegroundShow(LocalPushData notification) {
        return false;
    }
}
