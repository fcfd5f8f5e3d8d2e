/*
 * Runs config work on one lazily created background HandlerThread. Every post goes to the same
 * looper, so tasks run one at a time in the order they were posted.
 */
package com.drarania.grt.config;

import android.os.Handler;
import android.os.HandlerThread;

public class ConfigWorker {

    private static Handler handler;

    private static void ensureHandler() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("grt_config_worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void post(Runnable runnable) {
        if (handler == null) {
            ensureHandler();
        }
        handler.post(runnable);
    }
}
