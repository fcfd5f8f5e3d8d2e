/*
 * Singleton that turns activity lifecycle callbacks into session callbacks for one
 * SessionListener. The first created activity that is not excluded triggers onStart and begins a
 * repeating ping on the main thread. A running count of started activities tells when the app goes
 * to background, which stops the ping. When it returns, the ping restarts and a new session begins
 * if the time away exceeds the session timeout. Excluded activities are ignored in every callback,
 * so they never change the count.
 */
package com.drarania.analyze.k.d;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.drarania.analyze.k.SessionConfig;
import com.drarania.analyze.k.c.SessionStartEvent;
import com.drarania.analyze.k.c.SessionTiming;

public class LifecycleMonitor {
    private static volatile LifecycleMonitor instance;
    /**
     * Main-looper handler that carries only the ping loop; cancelTick clears all of its pending
     * posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()); // ping
    private volatile boolean started;
    private volatile boolean inBackground;
    /**
     * Number of started, non-excluded activities; touched only from lifecycle callbacks on the
     * main thread.
     */
    private int activityCount;
    private SessionListener listener;
    /**
     * Time the app last went to background, read when it returns to decide whether a new session
     * begins.
     */
    private long backgroundTime;

    private LifecycleMonitor() {
    }

    private void cancelTick() {
        // A null token removes every pending callback and message, ending the ping loop.
        handler.removeCallbacksAndMessages(null);
    }

    public static LifecycleMonitor getInstance() {
        if(instance == null) {
            synchronized (LifecycleMonitor.class) {
                if (instance == null) {
                    instance = new LifecycleMonitor();
                }
            }
        }
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new EmptyLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                if (SessionConfig.getInstance().isExcludedActivity(activity.getClass())) {// 过滤掉一些activity页面
                    return;
                }
                if (!started) {// 启动
                    // Recorded before onStart so a start event reading the launch source sees this
                    // launch.
                    recordLaunchSource(activity.getIntent());// 记录启动来源
                    // 第一次冷启动 created -> started
                    if(listener != null) {// Tracker -> SessionTracker
                        listener.onStart();//创建时上报
                        scheduleTick();
                    }
                    // Set even when no listener is registered, so the start callback fires at most
                    // once per process.
                    started = true;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (SessionConfig.getInstance().isExcludedActivity(activity.getClass())) {
                    return;
                }
                // Post-increment compares the old count; a return here also skips the foreground
                // check.
                if (activityCount++ < 0) {
                    return;
                }
                // inBackground starts false, so the first activity starts and ordinary screen
                // switches reach no callbacks.
                if (!inBackground) {
                    return;
                }
                inBackground = false;
                // 不同页面切换时就不会触发了, 只有在后台切前台 的时候才会触发
                if(listener != null) {// Tracker -> SessionTracker
                    scheduleTick();// 切前台重新开始 ping
                    // 后台切前台 事件
                    if(Math.abs(System.currentTimeMillis() - backgroundTime) > SessionStartEvent.sessionTimeout) { // 后台停留超过阈值则重新生成session_id
                        listener.onNewSession();//切换前台上报
                    }
                    recordLaunchSource(activity.getIntent()); // 回到前台时 检测是否从通知点击
                    listener.onBackToForeground(); //参数中stype 为background 区别于创建的Normal
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (SessionConfig.getInstance().isExcludedActivity(activity.getClass())) {
                    return;
                }
                // Example: with two started activities, stopping one leaves 1 and stays
                // foreground; stopping the last gives 0 and marks background. On a screen switch
                // the platform starts the new activity before stopping the old one, so the count
                // never reaches 0.
                inBackground = --activityCount <= 0;
                if(inBackground && listener != null) {// Tracker -> SessionTracker
                    backgroundTime = System.currentTimeMillis(); // 计算后台停留时长 设置了阈值后依据此条件重截session_id
                    cancelTick(); // 后台停止 ping
                    // Removing the push-click extra keeps a later return through this intent from
                    // counting as a notification launch.
                    clearClickExtra(activity.getIntent()); // 清除可能存在的来源通知数据
                    listener.onBackground();
                }
            }
        });
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    private void scheduleTick() {
        // Each run posts the next one, so pings repeat every PING_INTERVAL until cancelTick clears
        // the handler.
        handler.postDelayed(() -> {// 延迟
            listener.onPing();
            scheduleTick(); // 反复循环
        }, SessionTiming.PING_INTERVAL);
    }

    private void clearClickExtra(Intent intent){
        try {
            if (intent != null) {
                intent.removeExtra("hms_push_click_intent");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // 点击来源检测
    private void recordLaunchSource(Intent intent) {
        try {
            // A true push-click extra sets source 2, anything else 1, and failures fall back to 1.
            // The extra is removed so the same intent counts as a notification launch only once.
            if(intent != null && intent.getBooleanExtra("hms_push_click_intent", false)){
                SessionConfig.getInstance().setLaunchSource(2); // 通知栏冷/热启 -> 2
                intent.removeExtra("hms_push_click_intent");
            }else{ // 中间点切前台 图标点启动等
                SessionConfig.getInstance().setLaunchSource(1);
            }
        }catch (Exception e){
            SessionConfig.getInstance().setLaunchSource(1);
            e.printStackTrace();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * No-op implementation of every callback, so the anonymous subclass in register overrides only
     * created, started and stopped.
     */
    private static class EmptyLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
