/*
 * Bridges analytics events and attribution data to the AppsFlyer SDK. init registers a conversion
 * callback under the dev key and then starts the SDK. After that, track copies each accepted
 * event's Bundle params into a map, logs the event with AppsFlyer, and then hands it to
 * BaseTracker. Conversion results come back through the callback and go to the optional
 * ConversionListener, with every value turned into a string.
 */
package com.drarania.analyze.l;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.drarania.analytics.common.LogLevel;
import com.drarania.analyze.BaseTracker;
import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.m.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts AppsFlyer with the dev key, hands its conversion data to the ConversionListener and
 * forwards events to it.
 */
public class AppsFlyerAttribution extends BaseTracker {

    private final Context context;
    private final String devKey;
    /**
     * May be null, in which case both conversion callbacks do nothing.
     */
    private final ConversionListener conversionListener;

    public AppsFlyerAttribution(Context context, String devKey, ConversionListener conversionListener) {
        this.context = context;
        this.devKey = devKey;
        this.conversionListener = conversionListener;
    }

    @NonNull
    @Override
    public String getProviderName() {
        return AttributionPlatform.APPSFLYER.getName();
    }

    @Override
    public void track(@NonNull AnalyticsEvent event) {
        // Events that shouldTrack rejects are dropped before anything is sent, logged or passed to
        // super.track.
        if (!shouldTrack(event)) {
            return;
        }
        // A null Bundle still sends an empty map, not a null one.
        Map<String, Object> values = new HashMap<>();
        Bundle params = event.getParams();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        AppsFlyerLib.getInstance().logEvent(context, event.getEventName(), values);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log(LogLevel.INFO, getProviderName(), event);
        }
        super.track(event);
    }

    @Override
    public void init() {
        AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                if (conversionListener == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    // String.valueOf turns every value into text: a number 3 becomes "3", and a
                    // null value becomes the string "null".
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                conversionListener.onConversionDataSuccess(map);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                if (conversionListener != null) {
                    conversionListener.onConversionDataFail(errorMessage);
                }
            }
        }, context);
        AppsFlyerLib.getInstance().start(context);
        super.init();
    }
}
