/*
 * Returns a group id that persists under "adsdk_groupid" in the SDK's shared storage and is
 * generated on first use. If storage throws, a fresh id is returned without being saved, so it can
 * change between calls.
 */
package com.minovex.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.common.SharedProxy;

import java.util.Random;

public class GroupIdManager {

    public static String getOrCreateGroupId(Context context) {
        try {
            SharedProxy sharedProxy = SharedProxy.getAdSdkSharedProxy(context);
            String gid = sharedProxy.getString("adsdk_groupid", "");
            if (TextUtils.isEmpty(gid)) {
                gid = generateGroupId();
                sharedProxy.setString("adsdk_groupid", gid);
            }
            return gid;
        } catch (Throwable e) {
            e.printStackTrace();
            return generateGroupId();
        }
    }

    private static String generateGroupId() {
        // The id is a decimal string from 0 to 999999999.
        return String.valueOf(new Random().nextInt(1000000000));
    }
}
