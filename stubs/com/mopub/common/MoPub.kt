// Stand-in for the MoPub SDK, an ad service that no registry serves: only what the app calls.
// It answers later, as the SDK does, by posting each callback to the main looper.
package com.mopub.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mopub.common.logging.MoPubLog
import com.mopub.common.privacy.PersonalInfoManager

interface SdkInitializationListener {
    fun onInitializationFinished()
}

class SdkConfiguration private constructor() {

    /**
     * This stub's builder ignores the unit id, log level and interest flag, while MoPub's keeps
     * them.
     */
    class Builder(adUnitId: String) {
        fun withLogLevel(logLevel: MoPubLog.LogLevel) = this
        fun withLegitimateInterestAllowed(allowed: Boolean) = this
        fun build() = SdkConfiguration()
    }
}

object MoPub {

    /** Whether initialization has finished; a test may clear it. */
    var sdkInitialized = false

    fun initializeSdk(context: Context, configuration: SdkConfiguration, listener: SdkInitializationListener) {
        Handler(Looper.getMainLooper()).post {
            sdkInitialized = true
            listener.onInitializationFinished()
        }
    }

    fun isSdkInitialized() = sdkInitialized

    fun getPersonalInformationManager(): PersonalInfoManager? = if (sdkInitialized) PersonalInfoManager else null
}

class AdvertisingId(val isDoNotTrack: Boolean)

class MoPubIdentifier(val advertisingInfo: AdvertisingId)

object ClientMetadata {

    /** Whether the device asks not to be tracked; only a test sets it. */
    var doNotTrack = false

    val moPubIdentifier get() = MoPubIdentifier(AdvertisingId(doNotTrack))

    fun getInstance(context: Context) = this
}
