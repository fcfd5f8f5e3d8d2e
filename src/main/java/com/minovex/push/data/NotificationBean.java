/*
 * Copies every non-null extra of a push intent into a sorted string map, which the getters read by
 * key and toJson turns into one JSON object.
 */
package com.minovex.push.data;

import android.content.Intent;
import android.os.Bundle;

import com.minovex.push.display.PushData;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * A remote push: the data of Firebase's message as the push server keyed it (hms_msg_id,
 * hms_title, hms_content, ...).
 */
public class NotificationBean implements PushData {

    /**
     * TreeMap keeps keys sorted, so toJson lists them in key order; a missing key makes a getter
     * return null.
     */
    private final Map<String, String> data = new TreeMap<>();

    public NotificationBean(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    // String.valueOf turns numbers and booleans into text, so the JSON holds only
                    // strings.
                    data.put(key, String.valueOf(value));
                }
            }
        }
    }

    public String getMsgId() {
        return data.get("hms_msg_id");
    }

    public String getTitle() {
        return data.get("hms_title");
    }

    public String getContent() {
        return data.get("hms_content");
    }

    /**
     * Every field of the push, for Unity.
     */
    public String toJson() {
        return new JSONObject(data).toString();
    }
}
