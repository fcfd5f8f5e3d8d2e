/*
 * Gives refused pushes a single path. Each refusal is logged, though PushLogger.log shows it only
 * in debug mode. It is then sent as an event Bundle that holds the message id as a string and the
 * reason code as an int.
 */
package com.minovex.push.util;

import android.os.Bundle;

import com.minovex.push.PushSdk;

/**
 * A push that is not shown: its code goes to the log and, as the event push_error, to the host's
 * EventListener. Codes: 1001 no permission, 1002 push disabled, 1003 not initialised or no display,
 * 1004 command message, 1005 empty id, 1006 refused in the foreground, 1008 no notification,
 * 1010 TTL passed, 1011 duplicate.
 */
public class PushReporter {

    public static void reportError(String msgId, int code) {
        PushLogger.log("push " + msgId + " not shown, code " + code);
        Bundle bundle = new Bundle();
        bundle.putString("msg_id", msgId);
        bundle.putInt("code", code);
        PushSdk.sendEvent("push_error", bundle);
    }
}
