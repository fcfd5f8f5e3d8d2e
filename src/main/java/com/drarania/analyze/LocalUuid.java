/*
 * Provides one process-wide random id: the first call with a context loads it from private
 * SharedPreferences or creates and stores it, and later calls return the in-memory copy.
 */
package com.drarania.analyze;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class LocalUuid {

    /**
     * Volatile so the unlocked fast-path read sees a value written inside the synchronized block.
     */
    private volatile String cachedUuid;

    public static LocalUuid getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getUuid(Context context) {
        // Without a context the preferences cannot be read, so an empty string is returned and
        // nothing is cached.
        if (context == null) {
            return "";
        }
        if (!TextUtils.isEmpty(cachedUuid)) {
            return cachedUuid;
        }
        synchronized (this) {
            // Checked again under the lock so two threads that both passed the first check do not
            // each create a different id.
            if (TextUtils.isEmpty(cachedUuid)) {
                String spFileName = "sp_lxuid";
                String key = "local_uuid";
                SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
                cachedUuid = sp.getString(key, "");
                if (TextUtils.isEmpty(cachedUuid)) {
                    // Dashes removed before the id is published, so 36 characters become 32 hex
                    // digits.
                    cachedUuid = UUID.randomUUID().toString().replaceAll("-", "");
                    sp.edit().putString(key, cachedUuid).apply();
                }
            }
            return cachedUuid;
        }
    }


    private static class SingletonHolder {
        private static final LocalUuid INSTANCE = new LocalUuid();
    }

    private LocalUuid() {

    }
}
