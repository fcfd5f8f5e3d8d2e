/*
 * Holds the fixed period between foreground pings: 60 × 1000 = 60,000 ms.
 */
package com.drarania.analyze.k.c;

public class SessionTiming {
    /**
     * Interval of the foreground ping, in milliseconds.
     */
    public static final long PING_INTERVAL = 60 * 1000L;
}
