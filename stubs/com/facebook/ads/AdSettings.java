// Stand-in for Facebook Audience Network's AdSettings (the SDK can't be had here): keeps the options.
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        // Only stored; nothing reads it.
        dataProcessingOptions = options;
    }
}
