/*
 * Seeds a new session's event list: setupEvents appends three events to the caller's list, all
 * stamped with the same start time, in the order app start, first screen, then session start.
 */
package com.drarania.analyze.k;

import com.drarania.analyze.j.SessionEvent;
import com.drarania.analyze.k.c.AppStartEvent;
import com.drarania.analyze.k.c.FirstScreenEvent;
import com.drarania.analyze.k.c.SessionStartEvent;

import java.util.List;

/**
 * The session tracker Analytics starts: app start, first screen and session start events.
 */
public class AppSessionTracker extends SessionTracker {
    @Override
    void setupEvents(long startTime, List<SessionEvent> events) {
        events.add(new AppStartEvent(startTime));
        events.add(new FirstScreenEvent(startTime));
        events.add(new SessionStartEvent(startTime));
    }
}
