/*
 * Holds one lazily created settings object with a priority, a name and an enabled flag, readable
 * through getters.
 */
package com.minovex.adsdk.config;

import android.text.TextUtils;

public class AdConfig {
    /**
     * -1 is the priority until a value is assigned.
     */
    private int priority = -1;
    private String name;
    private boolean enabled;

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class creates the instance on the first getInstance, and JVM class initialization
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final AdConfig instance = new AdConfig();
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only for a non-null, non-empty name.
     */
    public boolean hasName() {
        return !TextUtils.isEmpty(getName());
    }




}
