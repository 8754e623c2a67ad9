/*
 * Checks consent handling against PersonalInfoManager's settable flags. With GDPR applying and no
 * answer, the banner should wait and the dialog should show once. Do-not-track, or the consent
 * switch off, should mean no consent is needed. A dialog that fails to load should report its
 * error code, and a later request should load again.
 */
package com.branelor

import android.os.Bundle
import android.widget.LinearLayout
import com.branelor.ads.mopub.ConsentCallback
import com.branelor.ads.mopub.ads.Util
import com.mopub.common.ClientMetadata
import com.mopub.common.privacy.PersonalInfoManager
import org.junit.Assert.assertEquals
import org.junit.Test

class ConsentTest : AppTest() {

    private fun startedLayout() = start().get().findViewById<LinearLayout>(R.id.main_layout)

    @Test
    fun adsWaitForConsentAndTheDialogShowsOnce() {
        // A first launch runs before GDPR is set to apply; the assertions concern the second
        // launch below.
        start()
        PersonalInfoManager.gdprApplying = true
        val shown = PersonalInfoManager.consentDialogsShown
        val layout = startedLayout()
        // Two children means the banner was held back and only the layout's own views are there.
        assertEquals(2, layout.childCount)
        assertEquals(shown + 1, PersonalInfoManager.consentDialogsShown)

        Util.getAdBannerInterface().showAds(layout.context as MainActivity, layout,
                Bundle().apply { putString("ad_unit_id", "banner-unit") })
        idle()
        // A banner requested after the dialog still adds nothing and brings no second dialog.
        assertEquals(2, layout.childCount)
        assertEquals(shown + 1, PersonalInfoManager.consentDialogsShown)
    }

    @Test
    fun noConsentIsAskedWithDoNotTrackOrWithConsentOffInTheSettings() {
        start()
        PersonalInfoManager.gdprApplying = true
        ClientMetadata.doNotTrack = true
        // Three children: with do-not-track set, the banner is added even though GDPR applies.
        assertEquals(3, startedLayout().childCount)

        ClientMetadata.doNotTrack = false
        App.appConfig = AppConfig(false)
        assertEquals(false, Util.getConsentInterface().isConsentRequired())
    }

    @Test
    fun aFailedDialogLoadReachesTheCallerAndALaterRequestLoadsAgain() {
        start()
        val consent = Util.getConsentInterface()
        consent.isConsentRequired()
        val errors = mutableListOf<String>()
        consent.requestConsent(object : ConsentCallback {
            override fun onConsentError(error: String) {
                errors += error
            }
        })
        // gdprApplying is still null from the reset, so loadConsentDialog posts a
        // GDPR_DOES_NOT_APPLY failure that should reach this callback.
        idle()
        assertEquals(listOf("GDPR_DOES_NOT_APPLY"), errors)

        PersonalInfoManager.gdprApplying = true
        val shown = PersonalInfoManager.consentDialogsShown
        // A null callback is accepted; the dialog showing again means the failed request left
        // nothing pending.
        consent.requestConsent(null)
        idle()
        assertEquals(shown + 1, PersonalInfoManager.consentDialogsShown)
    }
}
