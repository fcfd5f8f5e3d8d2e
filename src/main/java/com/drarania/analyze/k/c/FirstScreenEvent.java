/*
 * A session event that reports once when the tracker starts and ignores every other callback.
 */
package com.drarania.analyze.k.c;

import android.os.Bundle;

import com.drarania.analyze.j.SessionEvent;

public class FirstScreenEvent extends SessionEvent {

    public FirstScreenEvent(long startTime) { // 停留的时间戳  sessionId
        super(startTime, "learnings_first_scr_create", new Bundle());
    }

    @Override
    public void onStart() {
        this.report();
    }
}
