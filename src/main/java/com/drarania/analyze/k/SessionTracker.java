/*
 * Fans session lifecycle callbacks out to a fixed list of session events that a subclass builds
 * once in the constructor through setupEvents. CrashHandler and LifecycleMonitor call back into it
 * after init registers it with both. Each callback is forwarded to every event in list order. The
 * shared start time is also the session id that onNewSession pushes into every event.
 */
package com.drarania.analyze.k;

import android.app.Application;

import com.drarania.analyze.j.SessionEvent;
import com.drarania.analyze.k.d.CrashHandler;
import com.drarania.analyze.k.d.LifecycleMonitor;
import com.drarania.analyze.k.d.SessionListener;

import java.util.ArrayList;
import java.util.List;

//通用监听
abstract class SessionTracker implements SessionListener {
    /**
     * Guards init so one instance registers its callbacks at most once; a second call returns at
     * once.
     */
    private volatile boolean initialized;
    /**
     * Field initializers run before the constructor body, so setupEvents receives the construction
     * time as the first session's start.
     */
    private long startTime = System.currentTimeMillis();
    private final List<SessionEvent> events = new ArrayList<>();
    public SessionTracker(){ // 启动
        // The list is filled only here and never replaced; getEvents returns this same list.
        setupEvents(startTime, events); //生成本次session的SessionEvent
    }
    @Override
    public void onStart() {
        for (SessionEvent event: events) {
            event.onStart();
        }
    }
    @Override
    public void onNewSession() {
        long currentTime = System.currentTimeMillis();
        // One timestamp becomes both the new start time and every event's session id, so a new
        // session started at time T gives every event the id T.
        this.setStartTime(currentTime);
        for (SessionEvent event: events) {
            event.setSessionId(currentTime); // 更新 event 中 参数sesion_id
            event.onNewSession();
        }
    }
    @Override
    public void onCrash() {
        for (SessionEvent event: events) {
            event.onCrash();
        }
    }
    @Override
    public void onPing() {
        for (SessionEvent event: events) {
            event.onPing();
        }
    }


    @Override
    public void onBackToForeground() {
        for (SessionEvent event: events) {
            event.onBackToForeground();
        }
    }

    @Override
    public void onBackground() {
        for (SessionEvent event: events) {
            event.onBackground();
        }
    }

    // 获取子类定义的 events
    abstract void setupEvents(long startTime, List<SessionEvent> events);

    protected List<SessionEvent> getEvents() {
        return events;
    }

    protected long getStartTime() {
        return startTime;
    }

    public void init(Application application) {
        if(initialized) {
            return;
        }
        // The first getInstance call here also installs the crash handler as the default uncaught
        // exception handler.
        CrashHandler.getInstance().setListener(this); //CrashHandler -> SessionTracker
        // setListener replaces any earlier listener, so whichever tracker calls init last receives
        // lifecycle callbacks.
        LifecycleMonitor.getInstance().setListener(this); // LifecycleMonitor -> SessionTracker
        LifecycleMonitor.getInstance().register(application); // 监听生命周期
        initialized = true;
    }

    protected void setStartTime(long startTime){
        this.startTime = startTime;
    }
}
