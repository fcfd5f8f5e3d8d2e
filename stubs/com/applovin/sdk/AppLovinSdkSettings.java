// Stand-in for AppLovin's AppLovinSdkSettings (the AppLovin MAX SDK can't be had here): keeps the settings.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdkSettings {
    private List<String> initializationAdUnitIds = new ArrayList<>();
    private boolean verboseLogging;
    private boolean locationCollectionEnabled = true;
    private boolean muted;

    /**
     * The Context is ignored, and the settings only feed toString; nothing here acts on them.
     */
    public AppLovinSdkSettings(Context context) {
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
        initializationAdUnitIds = new ArrayList<>(adUnitIds);
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setLocationCollectionEnabled(boolean enabled) {
        this.locationCollectionEnabled = enabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public String toString() {
        return "AppLovinSdkSettings{adUnitIds=" + initializationAdUnitIds + ", verbose=" + verboseLogging
                + ", location=" + locationCollectionEnabled + ", muted=" + muted + '}';
    }
}
