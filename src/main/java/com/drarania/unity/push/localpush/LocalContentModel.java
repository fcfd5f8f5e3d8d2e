/*
 * Holds one local push's content as read-only data, with getters only and no setters. A key the
 * JSON lacks leaves its String field null and its boolean false.
 */
package com.drarania.unity.push.localpush;

/**
 * Gson target for one content of a local push; the field names are the JSON keys. largeIcon,
 * contentImage and bgImage are drawable names, sound a raw resource name.
 */
public class LocalContentModel {

    private String title;
    private String content;
    private String largeIcon;
    private String contentImage;
    private String sound;
    private String bgColor;
    private String btnBgColor;
    private String btnContent;
    private String bgImage;
    /**
     * Gson fills a field by its own name, so the JSON key here is isVibrate rather than vibrate,
     * and likewise isFloat below.
     */
    private boolean isVibrate;
    private boolean isFloat;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getSound() {
        return sound;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public String getBgImage() {
        return bgImage;
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    public boolean isFloat() {
        return isFloat;
    }
}
