/*
 * Error values with fixed codes grouped by stage: 1xxx for init, 2xxx for load and 3xxx for show.
 * The constructor is private, so every error starts from one of the shared constants.
 */
package com.minovex.adsdk.common.util;

/**
 * An ad error: a code and a message. extra gives a copy of a constant with a message of its own.
 */
public class AdError {

    public static final AdError AdsdkInitFail = new AdError(1001, "adsdk init fail");
    public static final AdError AdapterInitFail = new AdError(1002, "adapter init fail");
    public static final AdError AdLoadFail = new AdError(2001, "ad load fail");
    public static final AdError NoFill = new AdError(2002, "no fill");
    public static final AdError NetwrokError = new AdError(2003, "network error");
    public static final AdError Timeout = new AdError(2004, "timeout");
    public static final AdError AdShowFail = new AdError(3001, "ad show fail");

    private final int code;
    private final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError extra(String msg) {
        // Keeps the code and extends the message, e.g. NoFill.extra("x") gives code 2002 with
        // message "no fill: x" and leaves NoFill unchanged.
        return new AdError(code, message + ": " + msg);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
