// Stand-in for Amazon APS's DTBAdNetwork (the APS SDK can't be had here).
package com.amazon.device.ads;

public enum DTBAdNetwork {
    /**
     * Only MAX is defined here, while the SDK's enum also names other mediation networks.
     */
    MAX
}
