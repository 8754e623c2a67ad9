/*
 * Fetches MoPub native ads and fits them into a RecyclerView list, with one ad slot at every
 * adDisplayFrequency-th position. The constructor checks consent, builds the renderer and network
 * listener, and requests ads once the SDK is initialized. The listener chains a second request,
 * then sets nativeAdsLoaded and tells the caller. Until that flag is set, every position method
 * returns its input unchanged. After that, getCount, getIndex and getPositionFromIndex convert
 * between adapter positions and content indices, and onBindViewHolder renders the stored ads in
 * turn. A scroll listener sets recyclerScrolling so that notifyItemChanged holds back refreshes
 * while the list moves.
 */
package com.branelor.ads.mopub.ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.mopub.common.MoPub
import com.mopub.common.SdkInitializationListener
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubRecyclerViewHolder
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.ViewBinder
import com.branelor.App
import com.branelor.R
import com.branelor.ads.nativeads.AdNativeManagerInterface
import com.branelor.ads.nativeads.NativeLoadCallback

/**
 * Implementation of AdNativeManagerInterface for the MoPub SDK, which uses
 * the initialization callbacks mechanism.
 */
internal class MoPubNativeManager(activity: Activity,
                                  callback: NativeLoadCallback,
                                  adDisplayFrequency: Int,
                                  nativeAdUnitId: String) : AdNativeManagerInterface {

    private val logTag = "MoPubNativeManager"
    /**
     * Number of follow-up requests after the first one. With 1, at most two requests are made and
     * at most one entry is kept.
     */
    private val adLimit = 1
    /**
     * Value of getItemViewType. notifyItemChanged compares adapter view types against it to tell
     * ad slots from content.
     */
    private val adViewType = 101

    /**
     * Counts requests made after the first one; the listener compares it with adLimit to decide
     * between retrying and finishing.
     */
    private var adCounter = 0
    private var adDisplayFrequency = 0
    /**
     * Rotating cursor into nativeAds for onBindViewHolder; it is not tied to the bound position.
     */
    private var adIndex = 0

    private var recyclerScrolling = false
    private var nativeAdsLoaded = false

    private val nativeAds = mutableListOf<NativeAd?>()

    private lateinit var adRenderer: MoPubStaticNativeAdRenderer
    private lateinit var networkListener: MoPubNative.MoPubNativeNetworkListener
    private lateinit var moPubNative: MoPubNative

    init {
        initialize(activity, callback, adDisplayFrequency, nativeAdUnitId)
    }

    private fun createNetworkListener(callback: NativeLoadCallback) : MoPubNative.MoPubNativeNetworkListener {
        return object : MoPubNative.MoPubNativeNetworkListener {

            override fun onNativeFail(errorCode: NativeErrorCode) {
                Log.e(logTag, "Native ad failed to load with error: " + errorCode)
                // If the first request fails, adCounter reaches adLimit and one retry follows. If
                // that retry also fails, nothing is stored and onNativeAdsLoaded is never called.
                if (adCounter == adLimit && nativeAds.isNotEmpty() && !nativeAdsLoaded) {
                    nativeAdsLoaded = true
                    callback.onNativeAdsLoaded()
                } else {
                    if (adCounter < adLimit) {
                        adCounter++
                        requestAds()
                    }
                }
            }

            /**
             * First load stores the ad and requests again; the second callback reports completion
             * and stores its ad only when none was kept, as after a failed first request.
             */
            override fun onNativeLoad(nativeAd: NativeAd?) {
                if (adCounter == adLimit) {
                    if (nativeAds.isEmpty()) nativeAds.add(nativeAd) else nativeAd?.destroy()
                    nativeAdsLoaded = true
                    callback.onNativeAdsLoaded()
                } else {
                    adCounter++
                    nativeAds.add(nativeAd)
                    requestAds()
                }
            }

        } // object : MoPubNative.MoPubNativeNetworkListener
    } // createNetworkListener()

    private fun createAdRenderer() : MoPubStaticNativeAdRenderer {
        // Maps the ad's fields onto views of the list item layout, which the renderer inflates in
        // getAdViewHolder.
        val viewBinder = ViewBinder.Builder(R.layout.list_item_mob_pub_native)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build()

        return MoPubStaticNativeAdRenderer(viewBinder)
    }

    private fun initialize(activity: Activity,
                           callback: NativeLoadCallback,
                           adDisplayFrequency: Int,
                           nativeAdUnitId: String) {

        // When consent blocks ads nothing else is set up, and nativeAdsLoaded stays false, so
        // positions pass through unchanged.
        if (ConsentManager.isAdsBlockedByConsent())
            return

        this.adDisplayFrequency = adDisplayFrequency
        adRenderer = createAdRenderer()
        networkListener = createNetworkListener(callback)
        moPubNative = MoPubNative(activity, nativeAdUnitId, networkListener)

        (activity as? FragmentActivity)?.lifecycle?.addObserver(this)

        // Both branches end in requestAds, either now or from the SDK's initialization callback.
        if (MoPub.isSdkInitialized())
            requestAds()
        else
            MoPub.initializeSdk(App.getAppContext(), Util.getSdkConfiguration(nativeAdUnitId), object : SdkInitializationListener {
                override fun onInitializationFinished() {
                    requestAds()
                }
            })
    }

    private fun requestAds() {
        // The renderer is registered again on every request, including the chained second one.
        moPubNative.registerAdRenderer(adRenderer)
        moPubNative.makeRequest()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun destroy() {
        moPubNative.destroy()
        // Entries may be null, as the listener stores whatever ad it receives.
        nativeAds.forEach { it?.destroy() }
    }

    override fun getAdDisplayFrequency(): Int {
        return adDisplayFrequency
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val adView = adRenderer.createAdView(parent.context, parent)
        return MoPubRecyclerViewHolder(adView)
    }

    override fun getCount(count: Int): Int {
        return if (!nativeAdsLoaded) {
            count
        } else {
            // Adds one ad slot per adDisplayFrequency - 1 content items. For example, with
            // frequency 5, 10 items become 10 + 10/4 = 12 positions.
            count + count / (adDisplayFrequency - 1)
        }
    }

    override fun getIndex(position: Int): Int {
        return if (!nativeAdsLoaded) {
            position
        } else {
            // Ads sit where position + 1 is a multiple of adDisplayFrequency. With frequency 5,
            // position 4 is an ad, and position 5 maps to content index 5 - 6/5 = 4.
            position - (position + 1) / adDisplayFrequency
        }
    }

    override fun getItemViewType(): Int {
        return adViewType
    }

    override fun getPositionFromIndex(index: Int): Int {
        if (!nativeAdsLoaded)
            return index

        val d = adDisplayFrequency - 1
        // A frequency of 1 returns the index unchanged, which avoids dividing by zero below.
        if (d == 0) {
            return index
        }
        // Inverse of getIndex. With frequency 5 (d = 4), index 4 gives 4 + (8/4 - 1) = 5 and index
        // 3 gives 3 + (7/4 - 1) = 3.
        return index + ((index + d) / d - 1)
    }

    override fun isNativeAdsLoad(): Boolean {
        return nativeAdsLoaded
    }

    override fun notifyItemChanged(firstPosition: Int, lastPosition: Int,
                                   adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        // Skips every notification while the list is dragging or settling, as tracked by
        // setOnScrollListener.
        if (recyclerScrolling) {
            Log.d(logTag, "isRecyclerScrolling: true")
        } else {
            // itemViewType reads getItemViewType, so this checks whether firstPosition is an ad
            // slot.
            if (adapter.getItemViewType(firstPosition) == itemViewType) {
                // replacement
                adapter.notifyItemChanged(firstPosition)
                Log.d(logTag, "firstPosition: $firstPosition")
            } else {
                // insertion
                if (firstPosition + adDisplayFrequency <= lastPosition) {
                    // With frequency 5 and firstPosition 3, lastPosition must be 8 or more, and
                    // then six items are refreshed.
                    Log.d(logTag, "firstPosition: $firstPosition lastPosition: $lastPosition")
                    // Notified only if the range spans at least one full ad interval.
                    adapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position argument is ignored. adIndex wraps to 0 past the end, so with one stored ad
        // every slot shows that same ad.
        if (adIndex >= nativeAds.size || adIndex < 0)
            adIndex = 0

        val ad = nativeAds[adIndex]
        // A null entry leaves the holder's view as inflated, without ad content.
        if (ad != null) {
            ad.renderAdView(holder.itemView)
        }

        adIndex++
    }

    override fun setOnScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Idle clears the flag, while dragging or settling sets it. Any other state leaves the
            // flag unchanged.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> recyclerScrolling = false
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> recyclerScrolling = true
                } // when
            }
        })
    }

} // class MoPubNativeManager
