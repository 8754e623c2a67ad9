/*
 * Loads a full-screen MoPub interstitial and shows it as soon as it is ready, acting as its own
 * load listener. showInterstitial returns early on a null activity, a blank id or blocked consent.
 * If the SDK is not initialized, it only starts initialization, so the caller must call again
 * later to get an ad. onInterstitialLoaded shows the current interstitial, and destroy frees it
 * when a FragmentActivity reaches ON_DESTROY.
 */
package com.branelor.ads.mopub.ads

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.mopub.common.MoPub
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.branelor.App
import com.branelor.ads.AdInterstitialInterface

/**
 * Implementation of AdInterstitialInterface, which uses the
 * initialization callbacks mechanism of the MoPub SDK.
 */
internal class MoPubInterstitialManager : AdInterstitialInterface, MoPubInterstitial.InterstitialAdListener {

    private var interstitial: MoPubInterstitial? = null

    override fun preloadInterstitial(interstitialUnitId: String, context: Context) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        interstitial?.destroy()
    }

    override fun showInterstitial(adUnitId: String?, activity: Activity?) {
        if ( activity == null || adUnitId.isNullOrBlank() || ConsentManager.isAdsBlockedByConsent() )
            return

        if ( !MoPub.isSdkInitialized() ) {
            // Nothing loads once this initialization ends, because NO_OP ignores the completion.
            MoPub.initializeSdk(App.getAppContext(), Util.getSdkConfiguration(adUnitId), NoOpInitListener.NO_OP)
            return
        }

        // Destroys any previous interstitial before replacing it; only the latest one is shown.
        interstitial?.destroy()
        interstitial = MoPubInterstitial(activity, adUnitId)
        interstitial?.setInterstitialAdListener(this)
        interstitial?.load()

        (activity as? FragmentActivity)?.lifecycle?.addObserver(this)
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
        // Checks the stored field rather than the argument, so only the newest interstitial is
        // ever shown.
        if (this.interstitial != null && this.interstitial!!.isReady)
            this.interstitial?.show()
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
    }

} // MoPubInterstitialManager
