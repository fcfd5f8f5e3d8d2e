/*
 * Supplies the notification channel id and name to use for a given local push.
 */
package com.minovex.push.core.notification;

import com.minovex.push.core.model.LocalPushData;

public interface ChannelProvider {
    String getChannelId(LocalPushData localPushData);

    String getChannelName(LocalPushData localPushData);
}
