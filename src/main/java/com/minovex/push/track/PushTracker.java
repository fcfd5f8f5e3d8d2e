/*
 * Reports a push that arrived as the event push_receive through PushSdk.sendEvent. The message id,
 * type and push info go into a Bundle as string extras.
 */
package com.minovex.push.track;

import android.os.Bundle;

import com.minovex.push.PushSdk;

public class PushTracker {

    /**
     * A push that reached the app: the event push_receive to the host's EventListener.
     */
    public static void trackReceive(String msgId, String type, String pushInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("msg_id", msgId);
        bundle.putString("type", type);
        bundle.putString("info", pushInfo);
        PushSdk.sendEvent("push_receive", bundle);
    }
}
