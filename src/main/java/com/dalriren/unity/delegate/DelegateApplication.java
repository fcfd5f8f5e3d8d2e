/*
 * Fans the Application's lifecycle out to plug-in delegates named in the manifest. The delegates
 * are built once in attachBaseContext, before onCreate, so every later callback reaches the same
 * instances in list order. Each callback calls super first and then the delegates. createDelegates
 * is shared with DelegateActivity, which reads its own key.
 */
package com.dalriren.unity.delegate;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: creates the app delegates listed (comma-separated) in the manifest's
 * meta-data {@link #APP_DELEGATES} and forwards every callback to them, in that order.
 */
public class DelegateApplication extends Application {
    public static final String APP_DELEGATES = "com.dalriren.unity.delegate.APP_DELEGATES";
    private static final String TAG = "DelegateApplication";

    /**
     * Filled only in attachBaseContext; it stays empty when the key is missing, and then every
     * callback does nothing beyond super.
     */
    private final List<IAppDelegate> delegates = new ArrayList<>();

    /** Creates an instance of each class named, comma-separated, in the meta-data entry key. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> createDelegates(Context context, String key) {
        List<T> list = new ArrayList<>();
        String names = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            names = metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
        // A missing key, absent meta-data or failed lookup all leave names null, and an empty list
        // is returned.
        if (TextUtils.isEmpty(names)) {
            return list;
        }
        // Names are trimmed and blank entries skipped, so "a.B, ,c.D" gives two instances in that
        // order; a name listed twice gives two separate instances.
        for (String name : names.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            try {
                // Each class needs an accessible no-argument constructor; one that can't be found
                // or built is logged and skipped while the rest still load. The cast to T is
                // unchecked, so a class of the wrong type only fails where the list is used.
                list.add((T) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "can't create delegate " + name, e);
            }
        }
        return list;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super runs first so the Application's own base context is set before any delegate is
        // created or receives base.
        delegates.addAll(createDelegates(base, APP_DELEGATES));
        for (IAppDelegate delegate : delegates) {
            delegate.onAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        // In this and every later callback super runs before the delegates, so they act after the
        // Application's own handling.
        super.onCreate();
        for (IAppDelegate delegate : delegates) {
            delegate.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (IAppDelegate delegate : delegates) {
            delegate.onTerminate(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IAppDelegate delegate : delegates) {
            delegate.onLowMemory(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IAppDelegate delegate : delegates) {
            delegate.onTrimMemory(this, level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IAppDelegate delegate : delegates) {
            delegate.onConfigurationChanged(this, newConfig);
        }
    }
}
