// Stand-in for Amazon APS's DTBAdCallback (the APS SDK can't be had here).
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
