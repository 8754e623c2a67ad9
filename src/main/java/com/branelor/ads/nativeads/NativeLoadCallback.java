/*
 * Notified once native ads are ready, so visible rows can refresh.
 */
package com.branelor.ads.nativeads;

public interface NativeLoadCallback {

    void onNativeAdsLoaded();
}
