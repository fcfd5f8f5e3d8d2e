// Stand-in for Amazon APS's DTBAdSize (the APS SDK can't be had here).
package com.amazon.device.ads;

/**
 * There are no getters for width, height or slot here, unlike the SDK's DTBAdSize.
 */
public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}
