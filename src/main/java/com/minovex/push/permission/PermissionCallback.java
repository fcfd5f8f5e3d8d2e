package com.minovex.push.permission;

public interface PermissionCallback {

    /**
     * request permission end
     * @param result result
     */
    void onResult(int result);

    /**
     * goto system setting page
     */
    void onGotoSetting();

    /**
     * error
     * @param e error
     */
    void onError(Throwable e);

}
