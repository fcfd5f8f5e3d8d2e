/*
 * Returns the same fixed channel id and name for every push, ignoring its argument; LocalNotifier
 * uses it when no provider is passed.
 */
package com.minovex.push.core.notification;

import com.minovex.push.core.model.LocalPushData;

public class DefaultChannelProvider implements ChannelProvider {
    @Override
    public String getChannelId(LocalPushData localPushData) {
        return "minovex-hms-notification-channel-01";
    }

    @Override
    public String getChannelName(LocalPushData localPushData) {
        return "Notification";
    }
}
