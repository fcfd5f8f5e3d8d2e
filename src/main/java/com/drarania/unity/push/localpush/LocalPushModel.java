/*
 * Plain holder for one local push as parsed by Gson in LocalPushHelper. Gson fills the fields by
 * name, so a key missing from the JSON leaves id and contentMap null, isRepeat false and the
 * numbers 0.
 */
package com.drarania.unity.push.localpush;

import java.util.Map;

public class LocalPushModel {

    private String id;
    private boolean isRepeat;
    private long alarmTime;
    private long repeatInterval;
    /**
     * Keys become the keys of the NotificationContentEntity map built in schedulePush.
     */
    Map<String, LocalContentModel> contentMap;

    public long getAlarmTime() {
        return alarmTime;
    }

    public Map<String, LocalContentModel> getContentMap() {
        return contentMap;
    }

    public String getId() {
        return id;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setContentMap(Map<String, LocalContentModel> contentMap) {
        this.contentMap = contentMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }
}
