/*
 * Parses the ad config JSON into lookup tables that the rest of the SDK reads through the single
 * instance: each placement's ad type, its unit group sorted by price, every unit by id, each
 * network's init keys and the A/B tag. init must run before the getters return anything. Until
 * then every map is empty and the tag is null. The strategy factory is fixed when the instance is
 * built and is handed to each placement as it is created.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.core.config.model.InitParams;
import com.minovex.adsdk.factory.AdFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the parsed ad config: placements with their type and unit group, every unit by id, the
 * A/B tag and each network's init keys.
 */
public class AdConfigManager {

    private static final AdConfigManager instance = new AdConfigManager();

    private final AdStrategyFactory strategyFactory = new AdFactory();
    /**
     * init replaces these four maps whole and never edits them in place. A caller that kept an old
     * map keeps the old contents.
     */
    private Map<String, AdPlacementConfig> placementConfigs = new HashMap<>();
    private Map<String, AdManager> adManagers = new HashMap<>();
    /**
     * Keyed by adUnitId across all placements, so a unit id used in two placements maps to the one
     * parsed last.
     */
    private Map<String, AdInfo> adInfos = new HashMap<>();
    private Map<Platform, Map<String, Object>> networkConfigs = new HashMap<>();
    private String abTestTag;

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Throws when the config lacks placements or a placement, unit or network is malformed; the
     * old config then stays.
     */
    public void init(InitParams initParams) throws JSONException {
        JSONObject data = initParams.getData();
        // The tables are built in locals and assigned to the fields only at the end. Any exception
        // while parsing therefore leaves the previous tables in place.
        Map<String, AdPlacementConfig> placementConfigs = new HashMap<>();
        Map<String, AdManager> adManagers = new HashMap<>();
        Map<String, AdInfo> adInfos = new HashMap<>();
        JSONArray placements = data.getJSONArray("placements");
        for (int i = 0; i < placements.length(); i++) {
            JSONObject placement = placements.getJSONObject(i);
            String placementId = placement.getString("placementId");
            AdType adType = AdType.valueOf(placement.getString("adType"));
            AdManager adManager = new AdManager(placementId);
            JSONArray units = placement.getJSONArray("adUnits");
            for (int j = 0; j < units.length(); j++) {
                JSONObject unit = units.getJSONObject(j);
                // retryType defaults to 1 and ecpm to 0 when the unit omits them. An unpriced unit
                // therefore sorts after every unit with a positive ecpm.
                AdInfo adInfo = new AdInfo(placementId, adType, Platform.valueOf(unit.getString("platform")),
                        unit.getString("adUnitId"), unit.optInt("retryType", 1), unit.optDouble("ecpm", 0));
                // An optional APS slot id is attached to the unit under Platform.APS.
                // getPlatformInfo(APS) returns null for units without one.
                if (unit.has("apsAdUnitId")) {
                    adInfo.putPlatformInfo(Platform.APS, new PlatformInfo(unit.getString("apsAdUnitId")));
                }
                adManager.addAdInfo(adInfo);
                adInfos.put(adInfo.getAdUnitId(), adInfo);
            }
            // Sorted once, after all units are added. Collections.sort is stable, so units with
            // equal ecpm keep their config order. For example, ecpm 1.5, 3.0, 3.0 becomes the
            // first 3.0, then the second 3.0, then 1.5.
            adManager.updateSortOrder();
            placementConfigs.put(placementId, new AdPlacementConfig(adType));
            adManagers.put(placementId, adManager);
        }
        Map<Platform, Map<String, Object>> networkConfigs = new HashMap<>();
        // networks is optional. Without it the network map is empty and AdPreloader.start
        // initialises nothing.
        JSONObject networks = data.optJSONObject("networks");
        if (networks != null) {
            Iterator<String> names = networks.keys();
            while (names.hasNext()) {
                String name = names.next();
                networkConfigs.put(Platform.valueOf(name), toMap(networks.getJSONObject(name)));
            }
        }
        this.placementConfigs = placementConfigs;
        this.adManagers = adManagers;
        this.adInfos = adInfos;
        this.networkConfigs = networkConfigs;
        this.abTestTag = data.optString("abTestTag");
    }

    /**
     * Flattens one network object into a map. A top-level array becomes a List of its elements
     * read as strings, while nested objects and other values are stored as org.json returns them.
     */
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONArray) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(((JSONArray) value).getString(i));
                }
                value = list;
            }
            map.put(key, value);
        }
        return map;
    }

    public AdPlacementConfig getPlacementConfig(String placementId) {
        return placementConfigs.get(placementId);
    }

    public String getAbTestTag() {
        return abTestTag;
    }

    public AdManager getAdManager(String placementId) {
        return adManagers.get(placementId);
    }

    public AdInfo getAdInfo(String adUnitId) {
        return adInfos.get(adUnitId);
    }

    public AdStrategyFactory getStrategyFactory() {
        return strategyFactory;
    }

    /**
     * The networks the config names, with the keys each one's adapter is initialised with.
     */
    public Map<Platform, Map<String, Object>> getNetworkConfigs() {
        // The field itself is returned, not a copy, so changes made by a caller show up in later
        // reads until the next init.
        return networkConfigs;
    }
}
