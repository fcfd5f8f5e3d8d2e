/*
 * Callbacks that mirror Application's own, each given the Application; onAttachBaseContext gets
 * the base context instead, since it comes before onCreate, and every implementation must provide
 * all six.
 */
package com.dalriren.unity.delegate;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A plug-in's hooks into the Application. DelegateApplication creates the delegates that the manifest
 * names and forwards each callback to them.
 */
public interface IAppDelegate {

    void onAttachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);

    void onLowMemory(Application application);

    void onTrimMemory(Application application, int level);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
