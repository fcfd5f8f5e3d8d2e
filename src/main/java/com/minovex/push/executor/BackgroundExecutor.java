/*
 * Runs SDK tasks one at a time on a single shared worker thread.
 */
package com.minovex.push.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's database, alarm and network work, so tasks run in the
 * order they are given.
 */
public class BackgroundExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(() -> {
            // Catching every Throwable keeps a failed task from reaching the uncaught handler, so
            // later tasks still run.
            try {
                runnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
