/*
 * Contract for an analytics client covering identity (distinct id, account id, channel), shared
 * and per-key event and user properties, initialization and event tracking.
 */
package com.drarania.analyze;

import androidx.annotation.NonNull;

import com.drarania.analyze.j.AnalyticsEvent;

import java.util.Map;

public interface AnalyticsApi {
    void setAppChannel(String appChannel);

    @NonNull
    String getDistinctId();

    void setDistinctId(@NonNull String distinctId);

    void setAccountId(String accountId);

    void setSuperProperties(Map<String, String> properties);

    void track(@NonNull AnalyticsEvent event);

    void init();

    void setEventProperty(String key, String value);

    void setUserProperty(String key, String value);
}
