// Stand-in for AppLovin's MaxError (the AppLovin MAX SDK can't be had here).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();
}
