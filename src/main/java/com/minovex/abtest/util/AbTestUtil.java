/*
 * Reads and writes the SDK's preference values, with each getter and setter opening the same
 * private preference file, and derives the user's group id, country and condition fields from
 * them. Writes use apply, so they reach disk later but later reads in the same process see them at
 * once. conditionField serializes the condition fields plus the app version code.
 * hasConditionFieldChanged compares against that string and saveConditionField stores it.
 */
package com.minovex.abtest.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * The SDK's values in SharedPreferences "abtest_sp".
 */
public class AbTestUtil {
    private static final String SP_NAME = "abtest_sp";
    private static final String KEY_GROUP_ID = "abtest-group_id";
    private static final String KEY_COUNTRY = "abtest-country";
    private static final String KEY_CONDITION_FIELD = "abtest-condition_field";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unless set, the group id is a random number 0-99 chosen once.
     */
    public static String getGroupId(Context context) {
        String groupId = getStringValue(context, KEY_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            // nextInt(100) gives 0 to 99. It is saved at once so later calls, and the bucket
            // hashing in AbFinalData.assign, see the same id.
            groupId = String.valueOf(new Random().nextInt(100));
            setGroupId(context, groupId);
        }
        return groupId;
    }

    public static void setGroupId(Context context, String groupId) {
        setStringValue(context, KEY_GROUP_ID, groupId);
    }

    /**
     * Unless set, the country of the default locale.
     */
    public static String getCountry(Context context) {
        String country = getStringValue(context, KEY_COUNTRY);
        // getCountry returns an empty string for a locale with no region. A stored country always
        // overrides the locale.
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }

    public static void setCountry(Context context, String country) {
        setStringValue(context, KEY_COUNTRY, country);
    }

    public static String getStringValue(Context context, String key) {
        // A key never set reads as null.
        return getSp(context).getString(key, null);
    }

    public static void setStringValue(Context context, String key, String value) {
        // Putting a null value removes the key.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        // abtest-v4_15-config-vcode is read and written through these long methods. Writing it
        // with setIntValue would make getLong throw ClassCastException.
        return getSp(context).getLong(key, defValue);
    }

    public static void setLongValue(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    /**
     * The values an experiment's conditions are matched against.
     */
    public static Map<String, String> getConditionFields(Context context) {
        Map<String, String> fields = new HashMap<>();
        // The four keys match the condition names an experiment can list. campaign reads
        // abtest-campaign_id, and an unset value maps to null.
        fields.put("country", getCountry(context));
        fields.put("af_status", getStringValue(context, "abtest-af_status"));
        fields.put("media_source", getStringValue(context, "abtest-media_source"));
        fields.put("campaign", getStringValue(context, "abtest-campaign_id"));
        return fields;
    }

    /**
     * True when the condition fields or the app version differ from those saved at the last merge.
     */
    public static boolean hasConditionFieldChanged(Context context) {
        return !TextUtils.equals(getStringValue(context, KEY_CONDITION_FIELD), conditionField(context));
    }

    public static void saveConditionField(Context context) {
        setStringValue(context, KEY_CONDITION_FIELD, conditionField(context));
    }

    private static String conditionField(Context context) {
        // TreeMap sorts the keys, so equal values always give the same JSON string, which the
        // string comparison in hasConditionFieldChanged depends on.
        Map<String, String> fields = new TreeMap<>(getConditionFields(context));
        try {
            // getLongVersionCode needs API level 28. If the package is not found, the version is
            // left out and only the fields are compared.
            fields.put("versionCode", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).getLongVersionCode()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Gson().toJson(fields);
    }
}
