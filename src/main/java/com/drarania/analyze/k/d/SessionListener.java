package com.drarania.analyze.k.d;

/**
 * LifecycleMonitor drives every callback except onCrash, which CrashHandler calls on an
 * uncaught exception.
 */
public interface SessionListener {
    void onStart(); // activity create
    void onNewSession(); // 后台停留超过阈值后回到前台 -> session_start
    void onCrash(); // 崩溃时回调
    void onPing();
    void onBackToForeground(); // activity started 首次进前台时不会触发
    void onBackground(); // activity stopped
}
