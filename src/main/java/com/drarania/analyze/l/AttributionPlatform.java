/*
 * Fixed set of attribution platforms, each just a provider name string; the private constructor
 * limits instances to the four constants, so they can be compared by identity.
 */
package com.drarania.analyze.l;

public class AttributionPlatform {
    public static final AttributionPlatform FIREBASE = new AttributionPlatform("firebase");
    public static final AttributionPlatform APPSFLYER = new AttributionPlatform("appsflyer");
    public static final AttributionPlatform FACEBOOK = new AttributionPlatform("facebook");
    public static final AttributionPlatform LEARNINGS = new AttributionPlatform("learnings");

    private final String name;

    private AttributionPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
