// Stand-in for Amazon APS's MRAIDPolicy (the APS SDK can't be had here).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    /**
     * Only CUSTOM is defined here, while the SDK's enum offers other policies as well.
     */
    CUSTOM
}
