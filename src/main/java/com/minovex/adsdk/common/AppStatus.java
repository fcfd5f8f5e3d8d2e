/*
 * Singleton that registers for activity lifecycle callbacks on one Application and passes each
 * event on to its AppStatusListeners. A count of started activities decides foreground and
 * background: the step from zero to one fires onBackToForeground and releases a key in
 * AdRelyTaskManager, and the step from one to zero fires onBackground. setApplication must run
 * before the first activity starts, because events that come before registration are never
 * counted.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the app's activities: the home (game) activity, foreground and background. The first
 * foreground releases "task_key_app_enter_front". Ad activities listed by the adapters are not
 * taken as the home activity.
 */
public class AppStatus implements Application.ActivityLifecycleCallbacks {

    private static final AppStatus instance = new AppStatus();

    /**
     * Copy-on-write, so a listener can add listeners during a dispatch without a
     * ConcurrentModificationException.
     */
    private final List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds full class names as getClass().getName() gives them, e.g. "a.b.AdActivity".
     */
    private final HashSet<String> externalActivities = new HashSet<>();
    private Application application;
    /**
     * Weak, so tracking never keeps a finished activity in memory; getHomeActivity returns null
     * once the activity is collected.
     */
    private WeakReference<Activity> homeActivity;
    /**
     * Activities between onStart and onStop; at zero or below, the app counts as in background.
     */
    private int startedCount;

    public static AppStatus getInstance() {
        return instance;
    }

    public void setApplication(Application application) {
        // Passing the same application again does nothing, so a repeated init neither registers
        // twice nor resets the count.
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addAppStatusListener(AppStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addExternalActivity(HashSet<String> activities) {
        externalActivities.addAll(activities);
    }

    public Activity getHomeActivity() {
        return homeActivity == null ? null : homeActivity.get();
    }

    public boolean isAppInBackground() {
        // Also true before any activity has started, e.g. right after setApplication.
        return startedCount <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation and resume both move the home reference, so it follows the non-external
        // activity that came forward last.
        if (!externalActivities.contains(activity.getClass().getName())) {
            homeActivity = new WeakReference<>(activity);
        }
        for (AppStatusListener listener : listeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            // The first foreground ever releases the init gate; later ones are a return from background.
            AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_app_enter_front");
            // onBackToForeground also fires on the very first start, not only after a background
            // phase. Each later step from zero to one releases the same key again and finds no
            // queued tasks.
            for (AppStatusListener listener : listeners) {
                listener.onBackToForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!externalActivities.contains(activity.getClass().getName())) {
            homeActivity = new WeakReference<>(activity);
        }
        for (AppStatusListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AppStatusListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Only the step from one to zero fires. Switching between the app's own activities never
        // does, because Android starts the next activity before stopping the previous one.
        if (startedCount == 0) {
            for (AppStatusListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == getHomeActivity()) {
            homeActivity = null;
        }
        for (AppStatusListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    public interface AppStatusListener {

        void onActivityCreated(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onBackground();

        void onBackToForeground();
    }
}
