package com.minovex.push.core.notification;

import com.minovex.push.core.model.LocalPushData;

/**
 * LocalPushManager casts incoming PushData to LocalPushData before calling; show returns false
 * when nothing was displayed.
 */
public interface Notifier {
    /**
     * show local message
     *
     * @param localPushData message
     * @return true is success false is false
     */
    boolean show(LocalPushData localPushData);

    /**
     * if is foreground show notification
     *
     * @param localPushData message
     * @return foreground show is true
     */
    boolean isForegroundShow(LocalPushData localPushData);
}
