/*
 * Loads the stored full config from the A/B SDK's disk cache, folds the incoming JSON into it and
 * writes it back. It then rebuilds the SDK's final data from the cached final data and the merged
 * config, and writes that as well. All steps share one try, so a parse or IO failure stops at that
 * step and is only logged.
 */
package com.drarania.unity.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minovex.abtest.business.AbDataManager;
import com.minovex.abtest.model.AbFinalData;
import com.minovex.abtest.model.AbFullConfig;
import com.minovex.abtest.util.IOUtil;

/**
 * Merges a config from Unity (same form as the default config file) into the stored config: its
 * experiments replace stored ones of the same key or are added, and the higher versionCode stays.
 * The cached result is merged again with the new config, as a changed AF param does.
 */
public class AbTestDataMerge {

    private static final String TAG = "AbTestDataMerge";

    public static void mergeData(String configStr) {
        Context context = UnityUtil.getContext();
        try {
            JsonObject config = JsonParser.parseString(configStr).getAsJsonObject();
            // An empty or missing stored config starts from an empty object.
            String storedStr = IOUtil.loadAbTestDataFromDisk(context, "abtestV4DiskCacheConfig");
            JsonObject stored = TextUtils.isEmpty(storedStr) ? new JsonObject() : JsonParser.parseString(storedStr).getAsJsonObject();
            JsonArray experiments = stored.has("experiments") ? stored.getAsJsonArray("experiments") : new JsonArray();
            if (config.has("experiments")) {
                for (JsonElement experiment : config.getAsJsonArray("experiments")) {
                    // Every incoming experiment needs a key: a missing one gives null here, the
                    // equals call below throws, and the whole merge stops in the catch.
                    JsonElement key = experiment.getAsJsonObject().get("key");
                    // Walks backwards so that removing an entry does not shift indexes still to be
                    // checked. Example: stored [a, b] with incoming [b2, c] becomes [a, b2, c],
                    // with the replacement moving to the end.
                    for (int i = experiments.size() - 1; i >= 0; i--) {
                        if (key.equals(experiments.get(i).getAsJsonObject().get("key"))) {
                            experiments.remove(i);
                        }
                    }
                    experiments.add(experiment);
                }
            }
            stored.add("experiments", experiments);
            // Example: stored 5 and incoming 7 gives 7; incoming 3 keeps 5; with no stored
            // versionCode, the incoming one is taken.
            if (config.has("versionCode") && (!stored.has("versionCode") || config.get("versionCode").getAsInt() > stored.get("versionCode").getAsInt())) {
                stored.add("versionCode", config.get("versionCode"));
            }
            String merged = stored.toString();
            // The config is saved before the final data is rebuilt, so if the rebuild fails, the
            // new config stays on disk.
            IOUtil.saveAbTestDataToDisk(context, "abtestV4DiskCacheConfig", merged);
            AbFinalData abFinalData = AbFinalData.getFromJson(AbDataManager.getGson(), IOUtil.loadAbTestDataFromDisk(context, "abtestV4DiskCache"));
            AbFinalData finalData = AbFinalData.mergeFullConfigData(abFinalData, AbFullConfig.getFromJson(AbDataManager.getGson(), merged), context);
            IOUtil.saveAbTestDataToDisk(context, "abtestV4DiskCache", AbDataManager.getGson().toJson(finalData));
        } catch (Exception e) {
            LogUtil.i(TAG, "mergeData fail: " + e);
        }
    }
}
