/*
 * Plain data holder for one content of a local push, serialised with its push by Gson.
 * NotificationBuilder reads the title, text, images, sound, vibrate and isFloat from it;
 * LocalPushData.Builder fills notificationId.
 */
package com.minovex.push.local.data.db;

/**
 * One content of a local push, stored with it in PushDatabase. Drawables are resource ids.
 */
public class NotificationContentEntity {

    private String key;
    private String title;
    private String content;
    /**
     * A value of 0 means none; NotificationBuilder adds the large icon or big picture only for a
     * non-zero id.
     */
    private int largeIconResId;
    private int contentImageResId;
    private int bgImageResId;
    /**
     * Looked up by name among raw resources; an empty or unknown name leaves the default sound.
     */
    private String sound;
    private String bgColor;
    private String btnBgColor;
    private String btnContent;
    private boolean vibrate;
    /**
     * True makes NotificationBuilder post at PRIORITY_HIGH instead of PRIORITY_DEFAULT.
     */
    private boolean isFloat;
    /**
     * LocalPushData.Builder.build sets this to the push id's hashCode, equal for every content of
     * one push.
     */
    private int notificationId;

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLargeIconResId() {
        return largeIconResId;
    }

    public void setLargeIconResId(int largeIconResId) {
        this.largeIconResId = largeIconResId;
    }

    public int getContentImageResId() {
        return contentImageResId;
    }

    public void setContentImageResId(int contentImageResId) {
        this.contentImageResId = contentImageResId;
    }

    public void setBgImageResId(int bgImageResId) {
        this.bgImageResId = bgImageResId;
    }

    /**
     * The name of a raw resource.
     */
    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBtnBgColor(String btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Heads-up.
     */
    public boolean isFloat() {
        return isFloat;
    }

    public void setFloat(boolean isFloat) {
        this.isFloat = isFloat;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
