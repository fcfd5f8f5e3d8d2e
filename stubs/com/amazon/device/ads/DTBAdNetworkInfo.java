// Stand-in for Amazon APS's DTBAdNetworkInfo (the APS SDK can't be had here).
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
