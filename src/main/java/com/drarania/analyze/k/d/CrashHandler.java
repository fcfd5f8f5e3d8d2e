/*
 * Lazily created singleton that makes itself the default uncaught exception handler when first
 * built. On a crash it tells the registered SessionListener, then hands the same thread and
 * throwable to the handler that was the default before it. That keeps any earlier crash reporting
 * and the platform's default crash handling in the chain.
 */
package com.drarania.analyze.k.d;

import androidx.annotation.NonNull;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static volatile CrashHandler instance;
    /**
     * Field initializers run before the constructor body, so this holds the default handler as it
     * was before this instance replaced it.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private SessionListener listener;

    private CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Plain assignment, so only the last listener set is notified.
     */
    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        try {
            if (listener != null) {
                listener.onCrash(); // 崩溃时通知监听者
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // In finally so the earlier handler runs whether or not the listener threw.
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            }
        }
    }
}
