/*
 * Declaration order is the verbosity order, so the constants must keep this order.
 */
package com.drarania.analytics.common;

/**
 * Log levels, from quietest to most verbose; a message is logged when its level is not above the
 * configured one. SILENCE logs nothing.
 */
public enum LogLevel {
    SILENCE,
    ERROR,
    WARN,
    INFO,
    DEBUG
}
