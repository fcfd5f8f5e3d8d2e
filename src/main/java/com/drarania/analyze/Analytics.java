/*
 * Keeps one static list of trackers that init replaces and that logEvent and setUserProperty walk.
 * init builds the Facebook, AppsFlyer and Learnings trackers from the config and calls init on
 * each before publishing them, so the list never holds a tracker whose init hasn't run. Calling
 * init again swaps in a new set. Before init, logEvent still marks the event as sent even though
 * no tracker received it.
 */
package com.drarania.analyze;

import android.app.Application;
import android.content.Context;

import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.k.AppSessionTracker;
import com.drarania.analyze.l.AppsFlyerAttribution;
import com.drarania.analyze.l.AttributionPlatform;
import com.drarania.analyze.l.FacebookAttribution;
import com.drarania.analyze.l.LearningsTracker;
import com.drarania.analyze.m.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the analyze library: init starts the trackers and the session tracker, logEvent hands
 * an event to every tracker its categories name (all when none).
 */
public class Analytics {
    /**
     * CopyOnWriteArrayList lets logEvent and setUserProperty iterate while init clears and refills
     * the list on another thread, without a ConcurrentModificationException.
     */
    private static final List<BaseTracker> trackers = new CopyOnWriteArrayList<>();
    private static volatile Context context;

    public static void init(AnalyzeConfig config) {
        Application application = config.getApplication();
        context = application;
        DebugLog.setDebugEnabled(config.isDevMode(), config.getLogLevel());

        List<BaseTracker> list = new ArrayList<>();
        list.add(new FacebookAttribution(application));
        list.add(new AppsFlyerAttribution(application, config.getAfDevKey(), config.getConversionListener()));
        list.add(new LearningsTracker(application, config.getProductId(), config.getSecret(), config.getApiKey()));
        for (BaseTracker tracker : list) {
            tracker.init();
        }
        trackers.clear();
        trackers.addAll(list);

        new AppSessionTracker().init(application);
    }

    public static void logEvent(AnalyticsEvent event) {
        // Every tracker receives every event; filtering by category is up to each tracker, e.g.
        // through BaseTracker.shouldTrack.
        for (BaseTracker tracker : trackers) {
            tracker.track(event);
        }
        event.setSent(true);
    }

    public static void setUserProperty(String key, String value, AttributionPlatform... platforms) {
        for (BaseTracker tracker : trackers) {
            // With no platforms given, every tracker gets the property.
            if (tracker.isTargeted(platforms)) {
                tracker.setUserProperty(key, value);
            }
        }
    }

    public static Context getContext() {
        return context;
    }
}
