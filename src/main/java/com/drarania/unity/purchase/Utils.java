/*
 * Converts a flat JSONObject into a Bundle, key by key, choosing the put method from each value's
 * runtime type.
 */
package com.drarania.unity.purchase;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

public class Utils {

    /**
     * JSON 对象转 Bundle：字符串、整数、小数、布尔按类型放入，其它值（嵌套对象、数组）放入其字符串；null 返回 null
     */
    static Bundle transformJsonToBundle(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            // Integer and Long are checked before the general Number case so whole numbers keep
            // their type; for example, {"n":3,"p":1.5,"ok":true} gives putInt 3, putDouble 1.5 and
            // putBoolean true.
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                // JSONObject.NULL also lands here, since it matches none of the types above, and
                // it is stored as its string form.
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
