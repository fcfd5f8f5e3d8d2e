/*
 * Session-scoped event that writes its session id into its params under ses_id and always returns
 * LEARNINGS as its categories; the session listener callbacks do nothing.
 */
package com.drarania.analyze.j;

import android.os.Bundle;

import com.drarania.analyze.Analytics;
import com.drarania.analyze.k.d.SessionListener;
import com.drarania.analyze.l.AttributionPlatform;

public class SessionEvent extends AnalyticsEvent implements SessionListener {
    public SessionEvent(long sessionId, String eventName, Bundle params) {
        super(eventName, params);
        setSessionId(sessionId);
    }

    public SessionEvent(String eventName, Bundle params) {
        super(eventName, params);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewSession() {

    }

    @Override
    public void onCrash() {

    }

    @Override
    public void onPing() {

    }

    @Override
    public void onBackToForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public AttributionPlatform[] getCategories() {
        return new AttributionPlatform[]{AttributionPlatform.LEARNINGS};
    }

    @Override
    public void report() {
        // Logs a fresh SessionEvent holding a copy of the params, so later changes to this event's
        // Bundle do not reach the logged event.
        Bundle sesBundle = new Bundle();
        sesBundle.putAll(params);
        Analytics.logEvent(new SessionEvent(eventName, sesBundle));
    }

    public void setSessionId(long sessionId) {
        // Example: session id 42 is stored as the string "42", replacing any earlier ses_id.
        params.putString("ses_id", String.valueOf(sessionId));
    }
}
