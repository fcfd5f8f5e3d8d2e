/*
 * Collects the identity and device fields of a push registration, serialised by Gson in toString,
 * which is the form PushConfig stores and compares. init fills everything except luid and token,
 * which keep whatever the stored copy held until their setters run. Calling init again refreshes
 * device values such as locale and app version.
 */
package com.minovex.push.data;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Locale;
import java.util.TimeZone;

/**
 * What TokenRegister sends. toString is the JSON of every field, which PushConfig also stores to
 * tell whether anything changed since the last registration.
 */
public class PushRequestData {

    /**
     * init writes this into sdkVersion, so a new value here shows as changed data at the next
     * check.
     */
    public static final String SDK_VERSION = "1.0.0";

    private String luid;
    private String token;
    private String country;
    private String timezone;
    private String sdkVersion;
    private String appVersion;
    private String language;
    private String platform;
    private String secret;
    private String productionId;
    private String apiKey;
    private String packageName;

    /**
     * Fills the app's keys and what the device says; luid and token are set as they come.
     */
    public void init(Context context, String productionId, String apiKey, String secret) {
        this.productionId = productionId;
        this.apiKey = apiKey;
        this.secret = secret;
        packageName = context.getPackageName();
        try {
            // If the package lookup throws, appVersion keeps its previous value and init carries
            // on.
            appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These follow the device's current default locale and time zone, so a change to either
        // between launches alters toString and counts as changed data.
        country = Locale.getDefault().getCountry();
        language = Locale.getDefault().getLanguage();
        timezone = TimeZone.getDefault().getID();
        platform = "android";
        sdkVersion = SDK_VERSION;
    }

    public String getLuid() {
        return luid;
    }

    public void setLuid(String luid) {
        this.luid = luid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCountry() {
        return country;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSecret() {
        return secret;
    }

    public String getProductionId() {
        return productionId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        // Gson writes every non-null field, secret and apiKey included; null fields are left out.
        return new Gson().toJson(this);
    }
}
