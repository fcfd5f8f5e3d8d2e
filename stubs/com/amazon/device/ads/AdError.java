// Stand-in for Amazon APS's AdError (the APS SDK can't be had here).
package com.amazon.device.ads;

public class AdError {
    private final String code;
    private final String message;

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The code is a plain String here, while the APS SDK's getCode returns its AdError.ErrorCode
     * enum.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
