/*
 * Holds process-wide session settings in one eagerly built singleton. It keeps a fixed set of
 * activity classes to leave out of sessions and a launch source that callers set and read from any
 * thread.
 */
package com.drarania.analyze.k;

import android.app.Activity;

import com.drarania.analyze.inner.debug.InnerEventDebugActivity;

import java.util.Collections;
import java.util.Set;

/**
 * Session settings: the launch source of the current session (1 = normal, 2 = push click) and the
 * activities that do not count for the session (the debug screen).
 */
public class SessionConfig {
    private static final SessionConfig INSTANCE = new SessionConfig();

    /**
     * Immutable single-element set. Exclusion is by exact class, so a subclass of
     * InnerEventDebugActivity is not excluded.
     */
    private final Set<Class<? extends Activity>> excludedActivities =
            Collections.singleton(InnerEventDebugActivity.class);
    /**
     * Volatile, so a value set on one thread is seen by readers on another; it starts at 1.
     */
    private volatile int launchSource = 1;

    public static SessionConfig getInstance() {
        return INSTANCE;
    }

    public boolean isExcludedActivity(Class<? extends Activity> activityClass) {
        return excludedActivities.contains(activityClass);
    }

    public void setLaunchSource(int launchSource) {
        this.launchSource = launchSource;
    }

    /**
     * Kept as an int, reported as its string form ("1" or "2").
     */
    public String getLaunchSource() {
        return String.valueOf(launchSource);
    }

    private SessionConfig() {
    }
}
