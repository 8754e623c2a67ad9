/*
 * Checks the native-ad manager through MainActivity's page list and through managers built
 * directly with frequency 4. Ads should sit at every position p with p % 4 == 3, and content rows
 * should map both ways. A failed fill should leave the rows alone after one retry, a fill on that
 * retry should be rendered, and row refreshes should be skipped while the list scrolls. loads
 * counts calls to this test's own callback.
 */
package com.branelor

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.ads.mopub.ads.Util
import com.branelor.ads.nativeads.NativeLoadCallback
import com.mopub.nativeads.MoPubNative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class NativeAdsTest : AppTest() {

    private var loads = 0
    private val callback = object : NativeLoadCallback {
        override fun onNativeAdsLoaded() {
            loads++
        }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun pageListShowsAnAdEveryFourthRow() {
        val list = start().get().findViewById<RecyclerView>(R.id.page_list)
        val shown = (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            (row.findViewById<TextView>(R.id.native_title) ?: row as TextView).text.toString()
        }
        // Ad titles carry a running number, "Ad 1" and so on, so they are reduced to "Ad" before
        // comparing.
        assertEquals(listOf("Row 1", "Row 2", "Row 3", "Ad", "Row 4", "Row 5", "Row 6", "Ad",
                "Row 7", "Row 8", "Row 9", "Ad", "Row 10"), shown.map { if (it.startsWith("Ad ")) "Ad" else it })
    }

    @Test
    fun rowsAndAdsMapBothWays() {
        val manager = Util.getAdNativeManagerInterface(start().get(), callback, 4, "native-unit")
        idle()
        assertEquals(1, loads)
        for (rows in 0..12) {
            // A position counts as content when mapping it to a row and back returns it, the same
            // test PageAdapter uses.
            val content = (0 until manager.getCount(rows)).filter { manager.getPositionFromIndex(manager.getIndex(it)) == it }
            assertEquals((0 until rows).toList(), content.map { manager.getIndex(it) })
            // The rest must be exactly the p % 4 == 3 positions: for 7 rows getCount must be 9,
            // with ads at 3 and 7.
            assertEquals((0 until manager.getCount(rows)).filter { it % 4 == 3 }, (0 until manager.getCount(rows)) - content)
        }
    }

    @Test
    fun withoutFillTheRowsStayAndOneRetryIsMade() {
        val activity = start().get()
        MoPubNative.networkFills = false
        val manager = Util.getAdNativeManagerInterface(activity, callback, 4, "native-unit")
        val looper = shadowOf(Looper.getMainLooper())
        var requests = 0
        // Tasks run one at a time, capped at 5 so repeated requests still end the loop; two tasks
        // mean the first request and one retry.
        while (!looper.isIdle && requests < 5) {
            looper.runOneTask()
            requests++
        }
        assertEquals(2, requests)
        assertFalse(manager.isNativeAdsLoad())
        // With nothing loaded, getCount adds no ad slots: 10 rows stay 10 items.
        assertEquals(10, manager.getCount(10))
        assertEquals(0, loads)
    }

    @Test
    fun anAdThatFillsOnTheRetryIsShown() {
        val activity = start().get()
        MoPubNative.networkFills = false
        val manager = Util.getAdNativeManagerInterface(activity, callback, 4, "native-unit")
        // Runs only the first, failing request, then lets the network fill so the retry succeeds.
        shadowOf(Looper.getMainLooper()).runOneTask()
        MoPubNative.networkFills = true
        idle()
        val holder = manager.getAdViewHolder(activity.findViewById(R.id.page_list))
        // Position 3 is the first ad slot at frequency 4; NativeAd puts the unit id in the text
        // view.
        manager.onBindViewHolder(holder, 3)
        assertEquals("native-unit", holder.itemView.findViewById<TextView>(R.id.native_text).text)
    }

    @Test
    fun noRowIsNotifiedWhileTheListScrolls() {
        val list = start().get().findViewById<RecyclerView>(R.id.page_list)
        val manager = Util.getAdNativeManagerInterface(list.context as MainActivity, callback, 4, "native-unit")
        idle()
        manager.setOnScrollListener(list)
        val changed = mutableListOf<Int>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                changed += itemCount
            }
        })
        // The smooth scroll leaves the list moving, so the first notify must be ignored; after
        // stopScroll, the second covers positions 0 to 5, six items.
        list.smoothScrollBy(0, 200)
        manager.notifyItemChanged(0, 5, list.adapter!!)
        list.stopScroll()
        manager.notifyItemChanged(0, 5, list.adapter!!)
        assertEquals(listOf(6), changed)
    }
}
