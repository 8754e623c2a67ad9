/*
 * Receives the error text when a consent dialog fails to load.
 */
package com.branelor.ads.mopub;

public interface ConsentCallback {

    void onConsentError(String error);
}
