/*
 * Creates at most one MoPub banner per slot, top or bottom, inside a caller's LinearLayout, using
 * values taken from the extras bundle. showAds checks consent, reads the unit id and position, and
 * adds the view. It then loads at once, or starts SDK initialization with BannerInitListener so
 * the load waits for it. The manager observes a FragmentActivity's lifecycle, so onDestroy frees
 * both banners and clears their slots, which lets a later showAds create them again.
 */
package com.branelor.ads.mopub.ads

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.mopub.common.MoPub
import com.mopub.mobileads.MoPubView
import com.branelor.App
import com.branelor.ads.AdBannerInterface

/**
 * Implementation of the AdBanner interface, which uses the
 * SdkInitializationListener API to load banners once the SDK is initialized.
 */
internal class MoPubBannerManager : AdBannerInterface {

    private var topBanner: MoPubView? = null
    private var bottomBanner: MoPubView? = null

    override fun onPause() {
    }

    override fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        topBanner?.destroy()
        topBanner = null

        bottomBanner?.destroy()
        bottomBanner = null
    }

    override fun showAds(activity: Activity, layout: LinearLayout, extras: Bundle) {
        if (ConsentManager.isAdsBlockedByConsent())
            return

        // Missing keys default to an empty id, which returns below, and to position 0, the top
        // slot.
        val adUnitId = extras.getString("ad_unit_id","")
        val position = extras.getInt("ad_position",0)

        if (adUnitId.isNullOrBlank())
            return

        // Do nothing if a banner for a given position already created (0 = top, 1 = bottom).
        if ((position == 0 && topBanner != null) ||
                (position == 1 && bottomBanner != null))
            return

        MoPubView(activity).apply {
            setAdUnitId(adUnitId)
            setAdSize(MoPubView.MoPubAdSize.HEIGHT_280)
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Any position other than 0 or 1 returns from showAds, leaving the new view unattached
            // and unloaded.
            when (position) {
                0 -> {
                    // Index 0 puts the top banner above the layout's existing children, while the
                    // bottom banner is appended after them.
                    layout.addView(this, 0, params)
                    topBanner = this
                }
                1 -> {
                    layout.addView(this, params)
                    bottomBanner = this
                }
                else -> return
            } // when

            if (MoPub.isSdkInitialized()) {
                loadAd()
            } else {
                // The ad unit id also serves as the SDK initialization id.
                MoPub.initializeSdk(App.getAppContext(), Util.getSdkConfiguration(adUnitId), BannerInitListener(this))
            }

            (activity as? FragmentActivity)?.lifecycle?.addObserver(this@MoPubBannerManager)
        } // apply
    } // showAds()

} // MoPubBannerManager
