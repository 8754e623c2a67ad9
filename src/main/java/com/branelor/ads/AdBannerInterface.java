package com.branelor.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleObserver;

/** A banner ad shown at the top or bottom of an activity's layout. */
public interface AdBannerInterface extends LifecycleObserver {

    void onPause();

    void onResume();

    void onDestroy();

    /**
     * The extras carry ad_unit_id and ad_position, as MainActivity puts them.
     */
    void showAds(Activity activity, LinearLayout layout, Bundle extras);
}
