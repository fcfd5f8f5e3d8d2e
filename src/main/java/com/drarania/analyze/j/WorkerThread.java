/*
 * Runs posted tasks one after another on a single background HandlerThread named analyze-work,
 * which is created on the first post.
 */
package com.drarania.analyze.j;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread {
    private static Handler handler;

    private static void initHandler() {
        HandlerThread handlerThread = new HandlerThread("analyze-work");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so concurrent first posts start only one thread.
     */
    public static synchronized void post(Runnable runnable) {
        if (null == handler) {
            initHandler();
        }
        handler.post(runnable);
    }
}
