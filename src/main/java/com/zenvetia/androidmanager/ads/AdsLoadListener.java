/*
 * Callback for signalling that the ads configuration has finished loading.
 */
package com.zenvetia.androidmanager.ads;

public interface AdsLoadListener {
    public void onConfigLoaded();
}
