// Stand-in for Amazon APS's DTBAdResponse (the APS SDK can't be had here): the bid for the sizes asked.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final DTBAdSize[] sizes;

    /**
     * Only the sizes are kept, and none of the SDK's bid getters exist here.
     */
    DTBAdResponse(DTBAdSize[] sizes) {
        this.sizes = sizes;
    }
}
