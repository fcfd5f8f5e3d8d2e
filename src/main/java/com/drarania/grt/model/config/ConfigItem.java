/*
 * Wraps a config section's raw JSON value. addSection is the shared helper that each section
 * parser calls with its key.
 */
package com.drarania.grt.model.config;

import java.util.List;

import org.json.JSONObject;

/**
 * One section of the config data, its content as the JSON holds it.
 */
public class ConfigItem {

    private final Object content;

    public ConfigItem(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }

    /**
     * Adds the named section when the data has it.
     */
    public static void addSection(List<ConfigItem> configs, JSONObject data, String name) {
        // opt returns null only for a missing key. An explicit JSON null comes back as
        // JSONObject.NULL and is still added.
        Object content = data.opt(name);
        if (content != null) {
            configs.add(new ConfigItem(content));
        }
    }
}
