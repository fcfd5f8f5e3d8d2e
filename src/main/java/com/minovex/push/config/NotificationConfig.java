/*
 * Immutable pair made by NotificationConfigFactory.create: the channel id a notification is posted
 * to and the PendingIntent fired on tap, both read by the notification builders.
 */
package com.minovex.push.config;

import android.app.PendingIntent;

/**
 * The channel a notification goes to and what tapping it opens.
 */
public class NotificationConfig {

    private final String channelId;
    private final PendingIntent contentIntent;

    public NotificationConfig(String channelId, PendingIntent contentIntent) {
        this.channelId = channelId;
        this.contentIntent = contentIntent;
    }

    public String getChannelId() {
        return channelId;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }
}
