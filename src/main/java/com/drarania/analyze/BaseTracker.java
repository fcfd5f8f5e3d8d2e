/*
 * Gives every AnalyticsApi call a do-nothing default, so a tracker overrides only what its
 * platform supports; only getProviderName must be written. It also holds the platform matching
 * that Analytics uses when sending user properties and that shouldTrack applies to an event's
 * categories.
 */
package com.drarania.analyze;

import androidx.annotation.NonNull;

import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.l.AttributionPlatform;

import java.util.Map;

/**
 * Base of the trackers Analytics dispatches to. An event or property goes to a tracker when it
 * names no platform, or names the tracker's provider.
 */
public abstract class BaseTracker implements AnalyticsApi {
    /**
     * Starts empty rather than null and changes only through setDistinctId.
     */
    private String distinctId = "";

    @NonNull
    public abstract String getProviderName();

    protected boolean shouldTrack(AnalyticsEvent event) {
        return isTargeted(event.getCategories());
    }

    /**
     * Package-private so Analytics can call it. A platform matches when its getName equals
     * getProviderName exactly, and null entries are skipped, e.g. an array holding only null
     * targets no tracker at all, while an empty array targets every tracker.
     */
    boolean isTargeted(AttributionPlatform[] platforms) {
        if (platforms == null || platforms.length == 0) {
            return true;
        }
        for (AttributionPlatform platform : platforms) {
            if (platform != null && getProviderName().equals(platform.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void track(@NonNull AnalyticsEvent event) {
    }

    @Override
    public void init() {
    }

    @Override
    public void setAppChannel(String appChannel) {
    }

    @NonNull
    @Override
    public String getDistinctId() {
        return distinctId;
    }

    @Override
    public void setDistinctId(@NonNull String distinctId) {
        this.distinctId = distinctId;
    }

    @Override
    public void setAccountId(String accountId) {
    }

    @Override
    public void setSuperProperties(Map<String, String> properties) {
    }

    @Override
    public void setEventProperty(String key, String value) {
    }

    @Override
    public void setUserProperty(String key, String value) {
    }
}
