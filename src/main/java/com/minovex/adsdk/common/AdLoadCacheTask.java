/*
 * One-method interface, so a lambda can serve as a queued load that receives the init result and
 * an AdError.
 */
package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdError;

/**
 * A load queued until the network SDK finishes init; run with the init outcome.
 */
public interface AdLoadCacheTask {

    void run(boolean success, AdError error);
}
