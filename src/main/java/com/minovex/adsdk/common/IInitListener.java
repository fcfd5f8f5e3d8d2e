/*
 * Reports an init result: onSuccess with no arguments, or onError with the AdError.
 */
package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdError;

public interface IInitListener {

    void onSuccess();

    void onError(AdError adError);
}
