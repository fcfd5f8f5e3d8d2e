// Stand-in for the AppsFlyer SDK's AppsFlyerLib. start answers, on a later main-looper turn, organic
// conversion data (is_first_launch true only on the install's first start), or a failure when no
// dev key was given. logEvent prints the event instead of sending it.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        final AppsFlyerConversionListener listener = this.listener;
        // Without a listener, start does nothing at all, whereas the AppsFlyer SDK still starts
        // and reports the launch.
        if (listener == null) {
            return;
        }
        final boolean devKeyMissing = TextUtils.isEmpty(devKey);
        final Map<String, Object> data = new HashMap<>();
        if (!devKeyMissing) {
            SharedPreferences sp = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
            int launches = sp.getInt("launchCounter", 0);
            sp.edit().putInt("launchCounter", launches + 1).apply();
            data.put("af_status", "Organic");
            data.put("is_first_launch", launches == 0);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (devKeyMissing) {
                listener.onConversionDataFail("AppsFlyer dev key is missing");
            } else {
                listener.onConversionDataSuccess(data);
            }
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        System.out.println("AppsFlyerLib logEvent " + eventName + " " + eventValues);
    }
}
