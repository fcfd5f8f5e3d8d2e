/*
 * Wraps the JSON object whose placements, networks and abTestTag AdConfigManager.init reads.
 */
package com.minovex.adsdk.core.config.model;

import org.json.JSONObject;

/**
 * The ad config the SDK starts with: the "data" object of the remote config, or the local file.
 */
public class InitParams {

    private final JSONObject data;

    public InitParams(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
