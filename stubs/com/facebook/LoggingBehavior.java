// Stand-in for the Facebook Android SDK's LoggingBehavior.
package com.facebook;

public enum LoggingBehavior {
    /**
     * Only APP_EVENTS here; the SDK's enum has more behaviours.
     */
    APP_EVENTS
}
