/*
 * Keeps track of whether the app is in the foreground, for the push code. The system creates the
 * provider when the app starts, and it registers activity lifecycle callbacks that keep a
 * process-wide count of started activities. appIsForeground reads that count. The count rises on
 * each onActivityStarted and falls on each onActivityStopped. It is therefore non-zero whenever at
 * least one activity sits between start and stop, including the overlap when one activity starts
 * before another stops.
 */
package com.minovex.push.provider;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Started with the app (manifest provider); counts the started activities to tell whether the
 * app is in the foreground. It serves no data.
 */
public class HmsContentProvider extends ContentProvider {

    /**
     * Written only by the callbacks below and read by appIsForeground; it is static so callers
     * need no provider instance.
     */
    private static int startedActivities = 0;

    public static boolean appIsForeground() {
        return startedActivities > 0;
    }

    @Override
    public boolean onCreate() {
        // The count starts from zero before the callbacks are registered, so only activities
        // started after this point are counted.
        startedActivities = 0;
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Each stop pairs with an earlier start. For example, A starts (1), B starts (2),
                // A stops (1), and the app is still in the foreground; when B stops the count
                // returns to 0.
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Returning true reports to the system that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
