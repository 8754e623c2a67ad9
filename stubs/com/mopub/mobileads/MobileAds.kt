// Stand-in for the MoPub SDK, an ad service that no registry serves: only what the app calls.
// It answers later, as the SDK does, by posting each callback to the main looper; its ads are
// plain placeholders with the word "Ad".
package com.mopub.mobileads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

enum class MoPubErrorCode { GDPR_DOES_NOT_APPLY }

/** A banner: a solid block with the word "Ad" once loaded. */
class MoPubView(context: Context) : TextView(context) {

    enum class MoPubAdSize { HEIGHT_280 }

    private var adSize: MoPubAdSize? = null

    /**
     * This stub ignores the unit id, while MoPub's banner loads from it.
     */
    fun setAdUnitId(adUnitId: String) {
    }

    fun setAdSize(adSize: MoPubAdSize) {
        this.adSize = adSize
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            text = "Ad"
            gravity = Gravity.CENTER
            textSize = 24f
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.rgb(255, 193, 7))
            setPadding(0, 24, 0, 24)
        }
    }

    fun destroy() {
        text = ""
        background = null
        setPadding(0, 0, 0, 0)
    }
}

/**
 * This stub ignores the unit id, while MoPub's interstitial loads from it.
 */
class MoPubInterstitial(private val activity: Activity, adUnitId: String) {

    interface InterstitialAdListener {
        fun onInterstitialLoaded(interstitial: MoPubInterstitial?)
        fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?)
        fun onInterstitialShown(interstitial: MoPubInterstitial?)
        fun onInterstitialClicked(interstitial: MoPubInterstitial?)
        fun onInterstitialDismissed(interstitial: MoPubInterstitial?)
    }

    private var listener: InterstitialAdListener? = null
    private var dialog: Dialog? = null

    var isReady = false
        private set

    fun setInterstitialAdListener(listener: InterstitialAdListener?) {
        this.listener = listener
    }

    fun load() {
        Handler(Looper.getMainLooper()).post {
            isReady = true
            listener?.onInterstitialLoaded(this)
        }
    }

    /** A full-screen dialog with the word "Ad"; closing it dismisses the ad. */
    fun show() {
        isReady = false
        dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(TextView(context).apply {
                text = "Ad"
                gravity = Gravity.CENTER
                textSize = 48f
                setTextColor(Color.WHITE)
            })
            setOnDismissListener { Handler(Looper.getMainLooper()).post { listener?.onInterstitialDismissed(this@MoPubInterstitial) } }
            show()
        }
        Handler(Looper.getMainLooper()).post { listener?.onInterstitialShown(this) }
    }

    fun destroy() {
        listener = null
        dialog?.dismiss()
    }
}
