package com.branelor

import android.os.Looper
import com.branelor.ads.mopub.ads.ConsentManager
import com.mopub.common.ClientMetadata
import com.mopub.common.MoPub
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.nativeads.MoPubNative
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as Android does, with the ad stand-in's defaults. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun resetStandIn() {
        // Stub state is global and survives between tests, so each test resets it to the defaults.
        MoPub.sdkInitialized = false
        PersonalInfoManager.gdprApplying = null
        PersonalInfoManager.userAnswered = false
        ClientMetadata.doNotTrack = false
        MoPubNative.networkFills = true
        // ConsentManager outlives a test; a new request clears its pending flag.
        ConsentManager.requestConsent(null)
    }

    /**
     * setup runs onCreate through onResume; idle then lets posted ad callbacks land.
     */
    fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    /** Runs what the main looper has, with time for Glide's threads to answer. */
    fun idle() = repeat(4) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }
}
