/*
 * Checks the banner that MainActivity adds to main_layout. It should land below the layout's two
 * own views. A blank unit id or a second unit at a filled position should add nothing. Destroying
 * the activity should empty the banners.
 */
package com.branelor

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.branelor.ads.mopub.ads.Util
import org.junit.Assert.assertEquals
import org.junit.Test

class BannerTest : AppTest() {

    private fun extras(adUnitId: String, position: Int) = Bundle().apply {
        putString("ad_unit_id", adUnitId)
        putInt("ad_position", position)
    }

    private fun LinearLayout.text(index: Int) = (getChildAt(index) as TextView).text.toString()

    @Test
    fun bannerShowsAtTheBottom() {
        val layout = start().get().findViewById<LinearLayout>(R.id.main_layout)
        assertEquals(3, layout.childCount)
        assertEquals("Ad", layout.text(2))
    }

    @Test
    fun oneBannerAPositionUntilTheActivityIsDestroyed() {
        val app = start()
        val layout = app.get().findViewById<LinearLayout>(R.id.main_layout)
        val banners = Util.getAdBannerInterface()
        // 3 is the layout's two own children plus the launch banner, so the blank unit id added no
        // view.
        banners.showAds(app.get(), layout, extras(" ", 0))
        assertEquals(3, layout.childCount)

        banners.showAds(app.get(), layout, extras("top-unit", 0))
        // A second unit for position 0 must not add a view; only the top and bottom banners raise
        // the count to 5.
        banners.showAds(app.get(), layout, extras("other-unit", 0))
        banners.showAds(app.get(), layout, extras("bottom-unit", 1))
        // Lets the posted loadAd callbacks set the "Ad" text before it is read.
        idle()
        assertEquals(5, layout.childCount)
        assertEquals("Ad", layout.text(0))
        assertEquals("Ad", layout.text(4))

        app.destroy()
        // The views stay in the layout, but destroy has emptied their text.
        assertEquals("", layout.text(0))
        assertEquals("", layout.text(4))
    }
}
