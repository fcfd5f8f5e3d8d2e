// Stand-in for Amazon APS's DTBAdRequest (the APS SDK can't be had here): a bid request answers on a
// later main-looper turn, with a bid when sizes were set, else a failure.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sizes.length == 0) {
                callback.onFailure(new AdError("REQUEST_ERROR", "no sizes"));
            } else {
                callback.onSuccess(new DTBAdResponse(sizes));
            }
        });
    }
}
