/*
 * Stores ad revenue in one preferences string and sums it on demand. Both methods are synchronized
 * on the singleton, so an append cannot be lost between reading and writing the string. They reach
 * preferences through the application context that AppLifecycleManager.init holds.
 */
package com.drarania.grt.core;

import android.text.TextUtils;

import com.drarania.grt.util.LogUtils;

/**
 * The user's gross profit: each ad impression's revenue is kept with its time, one "time,revenue"
 * line each, and summed from the install time on.
 */
public class LtvManager {

    private static final String KEY_AD_REVENUE = "sp_key_ad_revenue";
    private static final LtvManager sInstance = new LtvManager();

    public static LtvManager getInstance() {
        return sInstance;
    }

    public synchronized void addAdRevenue(String adType, double revenue) {
        PrefsManager.Prefs prefs = PrefsManager.getInstance()
                .getPrefs(AppLifecycleManager.getInstance()
                        .getContext());
        String records = prefs.getString(KEY_AD_REVENUE, "");
        // Appends rather than overwrites. After revenues of 0.002 and then 0.005, the string holds
        // two lines, "t1,0.002" and "t2,0.005", and it grows with every impression.
        prefs.putString(KEY_AD_REVENUE, records + System.currentTimeMillis() + "," + revenue + "\n");
        LogUtils.log("GRT_LtvManager", "addAdRevenue: " + adType + " " + revenue);
    }

    public synchronized double getGrossProfit(long installTime) {
        String records = PrefsManager.getInstance()
                .getPrefs(AppLifecycleManager.getInstance()
                        .getContext())
                .getString(KEY_AD_REVENUE, "");
        double grossProfit = 0;
        // split drops trailing empty strings, and the empty check skips the single "" that comes
        // from an empty record string.
        for (String record : records.split("\n")) {
            if (TextUtils.isEmpty(record)) {
                continue;
            }
            String[] fields = record.split(",");
            // A record counts when it is at or after the install time: with installTime 1000, a
            // record at 1000 is summed and one at 999 is not.
            if (Long.parseLong(fields[0]) >= installTime) {
                grossProfit += Double.parseDouble(fields[1]);
            }
        }
        return grossProfit;
    }
}
