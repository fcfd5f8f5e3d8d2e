/*
 * Holds one shared instance and one Handler bound to the main Looper, both created when the class
 * loads. post queues a Runnable on that Handler, so it runs later on the main thread.
 */
package com.minovex.adsdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadExecutor {

    private static final MainThreadExecutor instance = new MainThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
