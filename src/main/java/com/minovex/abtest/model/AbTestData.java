/*
 * Wraps a result's experiment list and a dyeing map, and keeps data, a flat params map, in step
 * with both. create filters incoming dyeing tags against the result, and both create and dyeing
 * rebuild data through updateData. getTag prefers an experiment's dyeing tag over its assigned
 * one, which updateData and getDyeingTag rely on. The two static methods read and write the dyeing
 * map as JSON.
 */
package com.minovex.abtest.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The runtime view of a result: the params of the variant in force for each experiment, in one
 * map. The variant in force is the assigned one unless a dyeing tag put the user into another;
 * the dyeing state (experiment key to tag) is kept as JSON in abtest-dyeing_tag.
 */
public class AbTestData {
    private static final Gson gson = new Gson();

    private final List<AbFinalData.Result> experiments;
    private final Map<String, String> dyeingTags = new HashMap<>();
    private final Map<String, Object> data = new HashMap<>();

    private AbTestData(List<AbFinalData.Result> experiments) {
        this.experiments = experiments;
    }

    /**
     * Dyeing tags whose experiment or variant the result no longer has are dropped.
     */
    public static AbTestData create(AbFinalData finalData, Map<String, String> dyeingTags) {
        // The list is finalData's own list, shared rather than copied.
        AbTestData abTestData = new AbTestData(finalData.getExperiments());
        for (AbFinalData.Result result : abTestData.experiments) {
            String tag = dyeingTags.get(result.getKey());
            // An experiment with no saved dyeing tag gets null here, which matches no variant
            // unless one has a null tag, so the experiment stays on its assigned tag.
            if (result.getVariant(tag) != null) {
                abTestData.dyeingTags.put(result.getKey(), tag);
            }
        }
        abTestData.updateData();
        return abTestData;
    }

    public static Map<String, String> deserializationDyeingTag(String json) {
        // Empty input gives an empty map. Malformed JSON throws from Gson, since nothing here
        // catches it.
        Map<String, String> map = TextUtils.isEmpty(json) ? null
                : gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        return map == null ? new HashMap<>() : map;
    }

    public static String serializationDyeingTag(AbTestData abTestData) {
        // An empty dyeing map gives null, not "{}".
        return abTestData.dyeingTags.isEmpty() ? null : gson.toJson(abTestData.dyeingTags);
    }

    private void updateData() {
        // Cleared first so params of a variant no longer in force do not linger.
        data.clear();
        for (AbFinalData.Result result : experiments) {
            Map<String, Object> params = result.getParams(getTag(result));
            if (params != null) {
                // Params are added in experiment order, so when two experiments share a param
                // name, the later experiment's value wins.
                data.putAll(params);
            }
        }
    }

    private String getTag(AbFinalData.Result result) {
        String tag = dyeingTags.get(result.getKey());
        return tag == null ? result.getTag() : tag;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * The assigned tags of all experiments, comma-separated.
     */
    public String getAllTag() {
        StringBuilder builder = new StringBuilder();
        for (AbFinalData.Result result : experiments) {
            // For example, tags A1 and B2 give "A1,B2", and a null tag appends "null".
            builder.append(builder.length() == 0 ? "" : ",").append(result.getTag());
        }
        return builder.toString();
    }

    /**
     * The tags in force (dyeing tags in place of assigned ones), comma-separated.
     */
    public String getDyeingTag() {
        StringBuilder builder = new StringBuilder();
        for (AbFinalData.Result result : experiments) {
            builder.append(builder.length() == 0 ? "" : ",").append(getTag(result));
        }
        return builder.toString();
    }

    /**
     * Puts the user into the variant tagged tag. Returns false when no experiment has that tag.
     */
    public boolean dyeing(String tag) {
        // The first experiment with a variant of this tag is dyed; any other experiment sharing
        // that tag is not.
        AbFinalData.Result result = findByTag(tag);
        if (result == null) {
            return false;
        }
        // Replaces any earlier dyeing of the same experiment. The map is not persisted here;
        // serializationDyeingTag gives the JSON to store.
        dyeingTags.put(result.getKey(), tag);
        updateData();
        return true;
    }

    /**
     * The assigned tag of the experiment that has the variant tag, or null.
     */
    public String getTagFromParamsKey(String tag) {
        // Returns the experiment's assigned tag, so for an experiment already dyed it still
        // answers with the originally assigned variant.
        AbFinalData.Result result = findByTag(tag);
        return result == null ? null : result.getTag();
    }

    private AbFinalData.Result findByTag(String tag) {
        for (AbFinalData.Result result : experiments) {
            if (result.getVariant(tag) != null) {
                return result;
            }
        }
        return null;
    }
}
