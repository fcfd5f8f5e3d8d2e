/*
 * Routes push data to the PushDisplay registered for its type string, through one shared instance
 * created on first use. Callers register displays by type first; showPush then looks one up and
 * refuses when none is registered, or when the app is in the foreground and the display declines
 * foreground showing, reporting an error code in both cases. Otherwise it returns the display's
 * own show result.
 */
package com.minovex.push.display;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.push.core.model.LocalPushData;
import com.minovex.push.data.NotificationBean;
import com.minovex.push.provider.HmsContentProvider;
import com.minovex.push.util.PushLogger;
import com.minovex.push.util.PushReporter;

import java.util.HashMap;
import java.util.Map;

public class PushDisplayManager {

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM makes that
     * initialisation happen once.
     */
    private static class SingletonHolder {
        private static final PushDisplayManager instance = new PushDisplayManager();
    }

    public static PushDisplayManager getInstance() {
        return SingletonHolder.instance;
    }

    private final Map<String, PushDisplay> displays = new HashMap<>();

    public void registerDisplay(String type, PushDisplay display) {
        // Registering again under the same type replaces the earlier display.
        displays.put(type, display);
    }

    public boolean showPush(Context context, String type, PushData data) {
        PushDisplay display = displays.get(type);
        if (display == null) {
            PushLogger.log("local push show fail, because displayPush is null");
            PushReporter.reportError(null,1003);
            return false;
        }
        //app in foreground
        if(HmsContentProvider.appIsForeground() && !display.isForegroundShow(data)) {
            // The cast assumes "online" data is a NotificationBean and "local" data is a
            // LocalPushData; any other type is refused without a report.
            if(TextUtils.equals(type, "online")) {
                NotificationBean notificationBean = (NotificationBean) data;
                PushReporter.reportError(notificationBean.getMsgId(),1006);
            }else if(TextUtils.equals(type, "local")) {
                LocalPushData localPushData = (LocalPushData) data;
                PushReporter.reportError(localPushData.getMsgId(),1006);
            }

            PushLogger.log("local push show fail, because app is foreground and foreground notification interface return false");
            return false;
        }
        return display.show(context, data);
    }

    private PushDisplayManager() {
    }
}
