/*
 * Parses the A/B config JSON with Gson into nested lists and maps. The nested fields are
 * package-visible with no setters, so only code in this package reads them. getFromJson returns
 * null instead of throwing on empty or malformed input.
 */
package com.minovex.abtest.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * The whole A/B config, as the default config file and the A/B server give it:
 * {"versionCode":1,"experiments":[{"key":"...","conditions":{"country":["US"]},
 * "variants":[{"tag":"...","weight":50,"params":{"name":value}}]}]}.
 * conditions (optional) names the values of country, af_status, media_source and campaign a user
 * must have to take part.
 */
public class AbFullConfig {
    private int versionCode;
    private List<Experiment> experiments;

    public static AbFullConfig getFromJson(Gson gson, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, AbFullConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public List<Experiment> getExperiments() {
        return experiments;
    }

    public static class Experiment {
        String key;
        Map<String, List<String>> conditions;
        List<Variant> variants;
    }

    public static class Variant {
        String tag;
        /**
         * The variant's share of the experiment's summed weights; a missing weight reads as 0.
         */
        int weight;
        Map<String, Object> params;
    }
}
