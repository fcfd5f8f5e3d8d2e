/*
 * Single callback the SDK calls with an event name and its parameters.
 */
package com.minovex.push.event;

import android.os.Bundle;

/**
 * Receives the SDK's events (receipts and failures of pushes) for the host's analytics.
 */
public interface EventListener {
    void sendEvent(String eventName, Bundle bundle);
}
