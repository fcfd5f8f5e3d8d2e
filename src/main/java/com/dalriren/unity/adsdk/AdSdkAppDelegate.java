/*
 * Connects the ad SDK to the Application lifecycle that DelegateApplication forwards: on onCreate
 * it hands the Application to AppStatus's shared instance, and every other callback does nothing.
 */
package com.dalriren.unity.adsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dalriren.unity.delegate.IAppDelegate;
import com.minovex.adsdk.common.AppStatus;

/**
 * Starts the ad SDK's activity tracking with the app, so it sees the game's activity and the
 * app's first foreground.
 */
public class AdSdkAppDelegate implements IAppDelegate {

    @Override
    public void onAttachBaseContext(Context base) {
    }

    @Override
    public void onCreate(Application application) {
        // Only the Application is passed on; the base context given to onAttachBaseContext is not
        // kept.
        AppStatus.getInstance().setApplication(application);
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }
}
