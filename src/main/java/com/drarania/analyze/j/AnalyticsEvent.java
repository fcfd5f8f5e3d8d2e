/*
 * Analytics event with a name, an optional Bundle of params, optional preferred platforms and an
 * optional numeric value; Builder collects the fields, build() creates the event, and report()
 * hands it to Analytics.logEvent, while callers set the sent flag themselves.
 */
package com.drarania.analyze.j;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarania.analyze.Analytics;
import com.drarania.analyze.l.AttributionPlatform;

/**
 * 日志埋点事件
 */
public class AnalyticsEvent {
    /**
     * 事件名称
     */
    protected String eventName;

    /**
     * 事件参数
     */
    protected Bundle params;

    /**
     * 事件数据报告优先指定通道
     */
    private final AttributionPlatform[] categories;

    private Double numericValue;

    /**
     * 是否已经被发送
     */
    private boolean sent;

    /**
     * Package-private, so events come from Builder or subclasses. A varargs array of one null
     * element, as from setCategories((AttributionPlatform) null), is stored as null; a call with
     * no categories passes an empty array, which is stored as is.
     */
    AnalyticsEvent(@NonNull String eventName, @Nullable Bundle params, @Nullable AttributionPlatform... categories) {
        this.eventName = eventName;
        this.params = params;
        if (categories != null && categories.length == 1 && categories[0] == null) {
            this.categories = null;
        } else {
            this.categories = categories;
        }
    }

    @Nullable
    public Bundle getParams() {
        return params;
    }

    @NonNull
    public String getEventName() {
        return this.eventName;
    }

    public AttributionPlatform[] getCategories() {
        return categories;
    }

    public Double getNumericValue() {
        return numericValue;
    }

    public boolean isSent() {
        return sent;
    }

    public void report() {
        Analytics.logEvent(this);
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    public static class Builder {
        private final String eventName;
        private Bundle params;
        private AttributionPlatform[] categories;
        private Double numericValue;

        public Builder(@NonNull String eventName) {
            this.eventName = eventName;
        }

        public AnalyticsEvent build() {
            AnalyticsEvent event;
            // Without categories the constructor is called with no varargs, so the event gets an
            // empty categories array rather than null.
            if (categories == null) {
                event = new AnalyticsEvent(eventName, params);
            } else {
                event = new AnalyticsEvent(eventName, params, categories);
            }
            // Copied only when set; otherwise the event keeps its default null.
            if (null != numericValue) {
                event.numericValue = numericValue;
            }
            return event;
        }

        public Builder setParams(Bundle params) {
            this.params = params;
            return this;
        }

        /**
         * The varargs array is kept by reference and passed into the event unchanged.
         */
        public Builder setCategories(AttributionPlatform... categories) {
            this.categories = categories;
            return this;
        }

        public Builder setNumericValue(Double numericValue) {
            this.numericValue = numericValue;
            return this;
        }
    }
}
