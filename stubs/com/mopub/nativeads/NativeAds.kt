// Stand-in for the MoPub SDK, an ad service that no registry serves: only what the app calls.
// It answers later, as the SDK does, by posting each callback to the main looper.
package com.mopub.nativeads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

enum class NativeErrorCode { NETWORK_NO_FILL }

/** Names the layout of a native ad and the views in it that an ad fills. */
class ViewBinder private constructor(val layoutId: Int, val titleId: Int, val textId: Int) {

    class Builder(private val layoutId: Int) {
        private var titleId = 0
        private var textId = 0

        /**
         * This stub drops the image ids, while MoPub's binder keeps them for rendering.
         */
        fun mainImageId(id: Int) = this
        fun iconImageId(id: Int) = this
        fun privacyInformationIconImageId(id: Int) = this
        fun titleId(id: Int) = apply { titleId = id }
        fun textId(id: Int) = apply { textId = id }
        fun build() = ViewBinder(layoutId, titleId, textId)
    }
}

class MoPubStaticNativeAdRenderer(val viewBinder: ViewBinder) {

    fun createAdView(context: Context, parent: ViewGroup?): View =
            LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false)
}

class MoPubRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

class NativeAd(private val renderer: MoPubStaticNativeAdRenderer, private val title: String, private val text: String) {

    fun renderAdView(view: View) {
        view.findViewById<TextView>(renderer.viewBinder.titleId).text = title
        view.findViewById<TextView>(renderer.viewBinder.textId).text = text
    }

    /** A placeholder ad holds nothing that needs release. */
    fun destroy() {}
}

class MoPubNative(activity: Activity, private val adUnitId: String, private var listener: MoPubNativeNetworkListener?) {

    interface MoPubNativeNetworkListener {
        fun onNativeLoad(nativeAd: NativeAd?)
        fun onNativeFail(errorCode: NativeErrorCode)
    }

    private lateinit var renderer: MoPubStaticNativeAdRenderer

    fun registerAdRenderer(renderer: MoPubStaticNativeAdRenderer) {
        this.renderer = renderer
    }

    /** Serves one ad while the network fills; a blank unit id never fills. */
    fun makeRequest() {
        Handler(Looper.getMainLooper()).post {
            if (networkFills && adUnitId.isNotBlank())
                listener?.onNativeLoad(NativeAd(renderer, "Ad ${++adsServed}", adUnitId))
            else
                listener?.onNativeFail(NativeErrorCode.NETWORK_NO_FILL)
        }
    }

    fun destroy() {
        listener = null
    }

    companion object {
        /** Whether the ad network has ads to give; only a test sets it. */
        var networkFills = true

        private var adsServed = 0
    }
}
