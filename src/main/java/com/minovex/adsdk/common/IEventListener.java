/*
 * The app supplies this for analytics: named events with Bundle parameters, and string properties.
 */
package com.minovex.adsdk.common;

import android.os.Bundle;

public interface IEventListener {

    void sendEvent(String eventName, Bundle bundle);

    void setEventProperty(String key, String value);
}
