/*
 * Starts loading the given banner view once the MoPub SDK reports that initialization has
 * finished.
 */
package com.branelor.ads.mopub.ads

import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubView

internal class BannerInitListener(private val view: MoPubView) : SdkInitializationListener {

    override fun onInitializationFinished() {
        view.loadAd()
    }
}
