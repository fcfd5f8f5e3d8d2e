/*
 * Counts started activities across the app to tell foreground from background. init registers this
 * singleton for the application's lifecycle callbacks once per application object.
 * onActivityStarted raises the count and notifies every listener only on the step from 0 to 1, and
 * onActivityStopped lowers the count.
 */
package com.drarania.grt.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks whether any activity of the app is started, and tells listeners when the app comes to
 * the foreground. A listener registered while the app is in the foreground hears it at once.
 * Listeners may unregister from inside their callback.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycleManager sInstance = new AppLifecycleManager();

    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * Number of activities started and not yet stopped; 0 means the app is in the background.
     */
    private int startedCount;

    public static AppLifecycleManager getInstance() {
        return sInstance;
    }

    /**
     * An activity given here is taken as started: it is the one the SDK was started from.
     */
    public void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Calling init again with the same application does nothing, so callbacks are not
        // registered twice and the count is not reset.
        if (app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
        // The calling activity was started before the callbacks were registered. Without this seed
        // the app would read as background, and register would not fire, until another activity
        // starts.
        startedCount = context instanceof Activity && !((Activity) context).isFinishing() ? 1 : 0;
    }

    public Context getContext() {
        return application;
    }

    public void register(AppStateListener listener) {
        listeners.add(listener);
        if (startedCount > 0) {
            listener.onEnterForeground();
        }
    }

    public void unregister(AppStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means listeners fire only when the count was 0: going from 0 to 1
        // notifies them, going from 1 to 2 when a second activity starts does not.
        if (startedCount++ == 0) {
            for (AppStateListener listener : listeners) {
                listener.onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at 0 or above when a stop arrives for a start that was never
        // counted.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    public static class AppStateListener {
        public void onEnterForeground() {}
    }
}
