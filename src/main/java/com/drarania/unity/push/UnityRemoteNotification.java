/*
 * Remote notification handler built with a notification icon resource id; before each foreground
 * decision it sends the notification's JSON to Unity, then leaves the decision to the base class.
 */
package com.drarania.unity.push;

import com.minovex.push.data.NotificationBean;
import com.minovex.push.display.BaseRemoteNotification;
import com.minovex.push.display.PushData;

public class UnityRemoteNotification extends BaseRemoteNotification {
    public UnityRemoteNotification(int icon) {
        super(icon);
    }

    @Override
    public boolean isForegroundShow(PushData pushData) {
        try {
            // A pushData that is not a NotificationBean throws here and is only logged.
            NotificationBean notificationBean = (NotificationBean) pushData;
            PushUnityHelper.SendUnityMessage(notificationBean.toJson());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.isForegroundShow(pushData);
    }
}
