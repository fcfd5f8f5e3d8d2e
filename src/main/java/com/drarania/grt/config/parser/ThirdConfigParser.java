/*
 * Appends at most one item to the caller's list; a missing key leaves the list as it was.
 */
package com.drarania.grt.config.parser;

import com.drarania.grt.model.config.ConfigItem;

import java.util.List;

import org.json.JSONObject;

/**
 * Reads the data's "third" section.
 */
public class ThirdConfigParser {

    public static void parse(List<ConfigItem> configs, JSONObject data) {
        ConfigItem.addSection(configs, data, "third");
    }
}
