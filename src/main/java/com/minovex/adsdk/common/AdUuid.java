/*
 * Resolves the user id once. An id given to setUuid wins; otherwise the id stored under
 * "adsdk_uuid" in the ad SDK preferences is used, or a new one is written there first, and the
 * result is cached in the field.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The user id handed to the ad networks: the one the app set, else a random one kept in preferences.
 */
public class AdUuid {

    private static final AdUuid instance = new AdUuid();

    private volatile String uuid;

    public static AdUuid get() {
        return instance;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid(Context context) {
        // Empty counts as unset, so setUuid("") falls back to the stored id.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        SharedProxy sharedProxy = SharedProxy.getAdSdkSharedProxy(context);
        String saved = sharedProxy.getString("adsdk_uuid", "");
        if (TextUtils.isEmpty(saved)) {
            // A new id is generated only when none is stored, so the same id survives restarts
            // until the app data is cleared.
            saved = UUID.randomUUID().toString();
            sharedProxy.setString("adsdk_uuid", saved);
        }
        uuid = saved;
        return saved;
    }
}
