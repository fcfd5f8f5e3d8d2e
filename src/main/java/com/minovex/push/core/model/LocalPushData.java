/*
 * Describes one local push as stored in PushDatabase and handed to the display: its id, timing and
 * a map of candidate contents. The builder sets the fields and stamps every content with one
 * notification id. At each alarm, pickContent chooses a content key and getContent then returns
 * that entry. contentId is a plain field, so Gson stores the last pick along with the rest.
 */
package com.minovex.push.core.model;

import com.minovex.push.display.PushData;
import com.minovex.push.local.data.db.NotificationContentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A local push: when it fires (alarmTime, epoch ms; then every repeatInterval ms if repeat) and
 * the contents it may show, one picked at each firing.
 */
public class LocalPushData implements PushData {

    private String id;
    private boolean repeat;
    private long alarmTime;
    private long repeatInterval;
    private Map<String, NotificationContentEntity> contentMap;
    /**
     * Key into contentMap of the current pick; null until pickContent runs on a non-empty map.
     */
    private String contentId;

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return id;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    /**
     * The content picked for this firing.
     */
    public NotificationContentEntity getContent() {
        // Null when nothing was picked or the map lacks the key.
        return contentMap == null || contentId == null ? null : contentMap.get(contentId);
    }

    /**
     * Picks one of the contents at random for this firing.
     */
    public void pickContent() {
        // An empty or null map leaves the previous pick in place. With keys {a, b, c}, nextInt(3)
        // returns 0 to 2, so each key has an equal chance.
        if (contentMap != null && !contentMap.isEmpty()) {
            List<String> keys = new ArrayList<>(contentMap.keySet());
            contentId = keys.get(new Random().nextInt(keys.size()));
        }
    }

    public static class Builder {
        /**
         * Each build returns this same instance, so later setter calls change a push that was
         * already built.
         */
        private final LocalPushData data = new LocalPushData();

        public Builder setId(String id) {
            data.id = id;
            return this;
        }

        public Builder setRepeat(boolean repeat) {
            data.repeat = repeat;
            return this;
        }

        public Builder setAlarmTime(long alarmTime) {
            data.alarmTime = alarmTime;
            return this;
        }

        public Builder setRepeatInterval(long repeatInterval) {
            data.repeatInterval = repeatInterval;
            return this;
        }

        public Builder setContentMap(Map<String, NotificationContentEntity> contentMap) {
            data.contentMap = contentMap;
            return this;
        }

        /**
         * Every content of one push shows under the same notification id, so a firing replaces
         * the last one.
         */
        public LocalPushData build() {
            if (data.contentMap != null && data.id != null) {
                for (NotificationContentEntity content : data.contentMap.values()) {
                    // For example the id "a" gives hashCode 97 for every content.
                    content.setNotificationId(data.id.hashCode());
                }
            }
            return data;
        }
    }
}
