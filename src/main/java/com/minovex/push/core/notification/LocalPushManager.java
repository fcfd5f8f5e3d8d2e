/*
 * Holds the notification id and tag from PushSdk.Config. It registers a display under the "local"
 * key of PushDisplayManager that forwards to the configured Notifier. That display exists only
 * after init has run, which PushSdk.init does once.
 */
package com.minovex.push.core.notification;

import android.app.Application;
import android.content.Context;

import com.minovex.push.core.PushSdk;
import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.display.PushData;
import com.minovex.push.display.PushDisplay;
import com.minovex.push.display.PushDisplayManager;

public class LocalPushManager {

    private Integer notificationId;
    private String tag;

    /**
     * The holder class creates the single instance on the first getInstance call, and the JVM's
     * class initialisation guards that creation.
     */
    private static class InstanceHolder {
        private static final LocalPushManager instance = new LocalPushManager();
    }

    public static LocalPushManager getInstance() {
        return InstanceHolder.instance;
    }

    private void registerNotifier(Notifier notifier) {
        PushDisplay display = new PushDisplay() {

            @Override
            public boolean isForegroundShow(PushData pushData) {
                if (notifier != null)
                    return notifier.isForegroundShow((LocalPushData) pushData);
                return false;
            }

            @Override
            public boolean show(Context context, PushData pushData) {
                // Both methods cast the incoming PushData to LocalPushData, so any other type
                // shown under this key throws ClassCastException.
                if (notifier != null)
                    return notifier.show((LocalPushData) pushData);

                // With no custom notifier, each call builds a new LocalNotifier with the default
                // channel provider; the context must be the Application for this cast to succeed.
                return new LocalNotifier((Application) context).show((LocalPushData) pushData);
            }
        };
        PushDisplayManager.getInstance().registerDisplay("local", display);
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public String getTag() {
        return tag;
    }

    public void init(PushSdk.Config configuration) {
        registerNotifier(configuration.getNotifier());
        this.notificationId = configuration.getNotificationId();
        this.tag = configuration.getTag();
    }
}
