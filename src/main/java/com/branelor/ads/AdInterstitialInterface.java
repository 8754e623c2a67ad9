/*
 * Declares loading an interstitial ahead of time and showing one over an activity; implementations
 * also observe lifecycle events.
 */
package com.branelor.ads;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

/** A full-screen ad shown over an activity. */
public interface AdInterstitialInterface extends LifecycleObserver {

    void preloadInterstitial(String interstitialUnitId, Context context);

    void showInterstitial(String adUnitId, Activity activity);
}
