/*
 * Checks interstitials. A navigation tap should end in a showing full-screen dialog, and the first
 * call on an uninitialized SDK should show nothing. A blank unit id or a null activity should show
 * nothing, and destroying the activity should dismiss a shown ad.
 */
package com.branelor

import androidx.recyclerview.widget.RecyclerView
import com.branelor.ads.mopub.ads.Util
import com.mopub.common.MoPub
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class InterstitialTest : AppTest() {

    @Test
    fun tappingANavItemShowsAnInterstitial() {
        val activity = start().get()
        activity.findViewById<RecyclerView>(R.id.nav_list).getChildAt(0).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun firstCallStartsTheSdkAndALaterOneShowsTheAdUntilDestroyed() {
        val app = start()
        // Cleared after launch, so the next call meets an uninitialized SDK and is expected to
        // show no ad.
        MoPub.sdkInitialized = false
        val interstitial = Util.getAdInterstitialInterface()
        interstitial.showInterstitial("interstitial-unit", app.get())
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        interstitial.showInterstitial(" ", app.get())
        interstitial.showInterstitial("interstitial-unit", null)
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        interstitial.showInterstitial("interstitial-unit", app.get())
        idle()
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        app.destroy()
        // The test expects destroying the activity to dismiss the ad's dialog.
        assertFalse(ad.isShowing)
    }
}
