/*
 * Builds the user's result from an AbFullConfig. merge walks the config's experiments and keeps
 * those that have variants and whose conditions match the user's fields. Each kept experiment gets
 * a tag: its old one when still valid, else one picked by assign from the weights.
 * createFromConfigData starts with no old result and takes the group id as given, while
 * mergeFullConfigData keeps old tags and reads the group id from preferences. Result holds an
 * experiment's key, tag and variant list, which getParams and getVariant search by tag.
 */
package com.minovex.abtest.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.minovex.abtest.util.AbTestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's merged result, cached as abtestV4DiskCache:
 * {"experiments":[{"key":"...","tag":"<assigned tag>","variants":[...]}]}.
 * Each experiment the user takes part in keeps all its variants, so a dyeing tag can switch to
 * another one.
 */
public class AbFinalData {
    private List<Result> experiments = new ArrayList<>();

    /**
     * Empty input, or JSON Gson cannot parse, yields null rather than an empty result.
     */
    public static AbFinalData getFromJson(Gson gson, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, AbFinalData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AbFinalData createFromConfigData(Context context, String groupId, AbFullConfig config) {
        return merge(null, config, context, groupId);
    }

    /**
     * An experiment the old result holds keeps its tag while the config still has that variant;
     * other experiments are assigned afresh. Experiments the config dropped, or whose conditions
     * the user no longer meets, leave the result.
     */
    public static AbFinalData mergeFullConfigData(AbFinalData old, AbFullConfig config, Context context) {
        return merge(old, config, context, AbTestUtil.getGroupId(context));
    }

    private static AbFinalData merge(AbFinalData old, AbFullConfig config, Context context, String groupId) {
        AbFinalData finalData = new AbFinalData();
        // With no config, or no experiment list, the result is empty, which drops every old
        // experiment too.
        if (config == null || config.getExperiments() == null) {
            return finalData;
        }
        Map<String, String> fields = AbTestUtil.getConditionFields(context);
        for (AbFullConfig.Experiment experiment : config.getExperiments()) {
            // Experiments without variants are skipped, so every Result holds at least one variant
            // and assign can always fall back on index 0.
            if (experiment.variants == null || experiment.variants.isEmpty() || !matches(experiment, fields)) {
                continue;
            }
            Result result = new Result();
            result.key = experiment.key;
            result.variants = experiment.variants;
            Result oldResult = old == null ? null : old.getExperiment(experiment.key);
            // The old tag survives only if the new variant list still has a variant with that tag.
            // For example, old tag B with new variants A and C means a fresh assignment.
            if (oldResult != null && result.getVariant(oldResult.tag) != null) {
                result.tag = oldResult.tag;
            } else {
                result.tag = assign(experiment, groupId).tag;
            }
            finalData.experiments.add(result);
        }
        return finalData;
    }

    private static boolean matches(AbFullConfig.Experiment experiment, Map<String, String> fields) {
        if (experiment.conditions == null) {
            return true;
        }
        for (Map.Entry<String, List<String>> condition : experiment.conditions.entrySet()) {
            // Every condition must hold: the user's value for that key must be in the listed
            // values. A field the user has no value for gives null, which fails unless the list
            // holds null.
            if (!condition.getValue().contains(fields.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The group id and the experiment key pick a bucket in the summed weights, so a user stays in
     * the same variant for as long as the group id stays.
     */
    private static AbFullConfig.Variant assign(AbFullConfig.Experiment experiment, String groupId) {
        int total = 0;
        for (AbFullConfig.Variant variant : experiment.variants) {
            total += variant.weight;
        }
        // A total of zero or less, e.g. every weight 0, falls back on the first variant.
        if (total <= 0) {
            return experiment.variants.get(0);
        }
        // floorMod keeps the bucket in 0..total-1 even for a negative hashCode. With weights 50
        // and 50 the total is 100. A bucket of 30 stops at the first variant (30-50<0). A bucket
        // of 70 reaches the second (70-50=20, then 20-50<0).
        int bucket = Math.floorMod((groupId + experiment.key).hashCode(), total);
        for (AbFullConfig.Variant variant : experiment.variants) {
            bucket -= variant.weight;
            if (bucket < 0) {
                return variant;
            }
        }
        return experiment.variants.get(0);
    }

    /**
     * Linear search by key; if keys repeat, the first match wins.
     */
    private Result getExperiment(String key) {
        for (Result result : experiments) {
            if (TextUtils.equals(result.key, key)) {
                return result;
            }
        }
        return null;
    }

    public List<Result> getExperiments() {
        return experiments;
    }

    public static class Result {
        private String key;
        private String tag;
        private List<AbFullConfig.Variant> variants;

        public String getKey() {
            return key;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Returns null when no variant has the tag; a null tag matches only a variant whose tag is
         * also null.
         */
        public Map<String, Object> getParams(String tag) {
            AbFullConfig.Variant variant = getVariant(tag);
            return variant == null ? null : variant.params;
        }

        /**
         * Package-visible so AbTestData can test whether a tag belongs to this experiment.
         */
        AbFullConfig.Variant getVariant(String tag) {
            for (AbFullConfig.Variant variant : variants) {
                if (TextUtils.equals(variant.tag, tag)) {
                    return variant;
                }
            }
            return null;
        }
    }
}
