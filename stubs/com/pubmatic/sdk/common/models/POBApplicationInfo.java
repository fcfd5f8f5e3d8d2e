// Stand-in for PubMatic's POBApplicationInfo (the PubMatic SDK can't be had here).
package com.pubmatic.sdk.common.models;

import java.net.URL;

/**
 * Holds only a store URL, with no getter.
 */
public class POBApplicationInfo {
    private URL storeURL;

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }
}
