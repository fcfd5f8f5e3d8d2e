/*
 * Builds a Bundle of string values for each SDK event and hands it, with the event name, to the
 * EventCallback held by the init params. Both methods therefore need params whose event callback
 * is set.
 */
package com.minovex.abtest;

import android.os.Bundle;

import com.minovex.abtest.model.AbInitParams;

/**
 * The SDK's own events, sent through the host's EventCallback.
 */
public class AbEventManager {

    public static void sendInitEvent(AbInitParams initParams, boolean hadResponse, String dyeingTag, String allTag) {
        Bundle bundle = new Bundle();
        // The boolean is stored as the string "true" or "false", so every value in the bundle is a
        // string.
        bundle.putString("had_response", String.valueOf(hadResponse));
        bundle.putString("dyeing_tag", dyeingTag);
        bundle.putString("all_tag", allTag);
        initParams.getEventCallback().sendEvent("abtest_init", bundle);
    }

    public static void sendDyeingEvent(AbInitParams initParams, String oldTag, String newTag) {
        Bundle bundle = new Bundle();
        bundle.putString("old_tag", oldTag);
        bundle.putString("new_tag", newTag);
        initParams.getEventCallback().sendEvent("abtest_dyeing", bundle);
    }
}
