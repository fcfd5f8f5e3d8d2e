/*
 * A session event that reports a session start with type normal on launch and type background when
 * a new session begins after a long background stay.
 */
package com.drarania.analyze.k.c;

import android.os.Bundle;

import com.drarania.analyze.j.SessionEvent;
import com.drarania.analyze.m.BuildUtil;

public class SessionStartEvent extends SessionEvent {

    /**
     * Read once when the class loads; LifecycleMonitor compares it against the millisecond gap
     * since the app went to background.
     */
    public static final int sessionTimeout = BuildUtil.getSessionTimeout();

    public SessionStartEvent(long startTime) { // 停留的时间戳  sessionId
        super(startTime, "learnings_ses_start", new Bundle());
    }

    public void setType(String type){
        params.putString("type", type);
    }

    @Override
    public void onStart() {
        this.setType("normal"); //启动时将会更新stype
        this.report();
    }

    @Override
    public void onNewSession() {
        this.setType("background"); // 后台 stype
        this.report();
    }
}
