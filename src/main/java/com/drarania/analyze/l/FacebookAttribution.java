/*
 * Forwards analytics events to the Facebook app events logger as one tracker among several,
 * identified by the facebook platform name. track skips events that shouldTrack rejects. It logs
 * the rest with their numeric value when one is present, then optionally writes a debug log and
 * passes the event to the base tracker. init makes the Facebook SDK's debug mode follow the local
 * debug flag before the base init runs.
 */
package com.drarania.analyze.l;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.drarania.analytics.common.LogLevel;
import com.drarania.analyze.BaseTracker;
import com.drarania.analyze.j.AnalyticsEvent;
import com.drarania.analyze.m.DebugLog;

/**
 * 通用track方法执行
 */
public class FacebookAttribution extends BaseTracker {

    /**
     * Created once per tracker from the context given to the constructor.
     */
    private final AppEventsLogger logger;

    public FacebookAttribution(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    @NonNull
    @Override
    public String getProviderName() {
        return AttributionPlatform.FACEBOOK.getName();
    }

    @Override
    public void track(@NonNull AnalyticsEvent event) {
        if(!shouldTrack(event)) {
            return;
        }

        try {
            // With a numeric value the overload that records it as the event's value is used, for
            // example 4.99; otherwise only name and params are sent.
            if(event.getNumericValue() != null) {
                logger.logEvent(event.getEventName(), event.getNumericValue().doubleValue(), event.getParams());
            } else {
                logger.logEvent(event.getEventName(), event.getParams());
            }
        } catch (Exception e) {
            // Logging failures are swallowed so debug output and the base tracker still see the
            // event.
            e.printStackTrace();
        }

        if(DebugLog.isDebugEnabled()) {
            DebugLog.log(LogLevel.INFO, getProviderName(), event);
        }
        super.track(event);
    }

    @Override
    public void init() {
        // Debug mode follows DebugLog on every init, and app-event logging is added only while it
        // is on.
        FacebookSdk.setIsDebugEnabled(DebugLog.isDebugEnabled());
        if(DebugLog.isDebugEnabled()) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);//启用sdk日志
        }
        super.init();
    }
}
