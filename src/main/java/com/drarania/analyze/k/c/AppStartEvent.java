/*
 * A session event that reports an app launch each time the tracker starts or the app returns from
 * background. Before each report it writes two params: a type of normal for a cold start or
 * background for a return. It also writes the launch source that LifecycleMonitor recorded just
 * before the callback.
 */
package com.drarania.analyze.k.c;

import android.os.Bundle;

import com.drarania.analyze.j.SessionEvent;
import com.drarania.analyze.k.SessionConfig;

public class AppStartEvent extends SessionEvent {

    public AppStartEvent(long startTime) { // 停留的时间戳  sessionId
        super(startTime, "learnings_app_start", new Bundle());
    }

    public void setType(String type){
        params.putString("type", type);
    }

    public void setSource(String source){
        params.putString("source", source);
    }

    @Override
    public void onStart() {
        this.setType("normal"); //启动时将会更新stype
        // LifecycleMonitor calls recordLaunchSource before onStart, so this reads the source for
        // the current launch.
        this.setSource(SessionConfig.getInstance().getLaunchSource());
        this.report();
    }

    @Override
    public void onBackToForeground() {
        this.setType("background"); // 后台 stype
        this.setSource(SessionConfig.getInstance().getLaunchSource());
        this.report();
    }
}
