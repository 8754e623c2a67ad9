/*
 * Builds the MoPub SDK configuration and hands out this package's ad and consent implementations
 * behind the app's interfaces. Each banner, interstitial or native call creates a new manager. The
 * consent interface is always the single ConsentManager object.
 */
package com.branelor.ads.mopub.ads

import android.app.Activity
import com.mopub.common.SdkConfiguration
import com.mopub.common.logging.MoPubLog
import com.branelor.ads.AdBannerInterface
import com.branelor.ads.AdInterstitialInterface
import com.branelor.ads.mopub.ConsentInterface
import com.branelor.ads.nativeads.AdNativeManagerInterface
import com.branelor.ads.nativeads.NativeLoadCallback

object Util {

    /**
     * Uses the given unit id for initialization, sets debug logging and disallows legitimate
     * interest.
     */
    fun getSdkConfiguration(unitId: String): SdkConfiguration {
        return SdkConfiguration.Builder(unitId)
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build()
    }

    @JvmStatic
    fun getAdBannerInterface(): AdBannerInterface = MoPubBannerManager()

    @JvmStatic
    fun getAdInterstitialInterface(): AdInterstitialInterface = MoPubInterstitialManager()

    @JvmStatic
    fun getAdNativeManagerInterface(activity: Activity,
                                    loadCallback: NativeLoadCallback,
                                    adDisplayFrequency: Int,
                                    nativeAdUnitId: String): AdNativeManagerInterface {
        return MoPubNativeManager(activity, loadCallback, adDisplayFrequency, nativeAdUnitId)
    }

    @JvmStatic
    fun getConsentInterface(): ConsentInterface = ConsentManager

} // object Util
