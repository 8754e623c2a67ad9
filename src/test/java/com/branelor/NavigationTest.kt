/*
 * Checks the floating navigation in the launched activity. Each of the three items should show its
 * name at the expected size and an icon. A tap should make the page id the title, and a
 * replacement click listener should stop MainActivity receiving taps.
 */
package com.branelor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.floatingnav.FloatingNavAdapter
import com.branelor.floatingnav.NavItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.annotation.Config

class NavigationTest : AppTest() {

    private fun navList(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.nav_list)

    @Test
    @Config(qualifiers = "xhdpi")
    fun navItemsShowTheirNamesAndIcons() {
        val list = navList(start().get())
        assertEquals(3, list.childCount)
        listOf("Home", "News", "About").forEachIndexed { i, name ->
            val label = list.getChildAt(i).findViewById<TextView>(R.id.tvNavName)
            assertEquals(name, label.text)
            // textSize is in pixels; at xhdpi's density of 2, this is 18.5 sp at the default font
            // scale.
            assertEquals(37f, label.textSize, 0.01f)
            assertNotNull(list.getChildAt(i).findViewById<ImageView>(R.id.ivNavIcon).drawable)
        }
    }

    @Test
    fun tappingAnItemMakesItsPageTheTitle() {
        val activity = start().get()
        navList(activity).getChildAt(1).performClick()
        // The title is the page id, not the label "News" shown on the item.
        assertEquals("news", activity.title)
    }

    @Test
    fun aListenerSetLaterReplacesTheFirst() {
        val activity = start().get()
        val taps = mutableListOf<String>()
        (navList(activity).adapter as FloatingNavAdapter).setOnNavItemClickListener(object : NavItemClickListener {
            override fun onNavItemClick(v: View?, index: Int, pageId: String) {
                taps += "$index $pageId"
            }
        })
        navList(activity).getChildAt(2).performClick()
        assertEquals(listOf("2 about"), taps)
        // The title keeps its launch value, so MainActivity no longer receives taps.
        assertEquals("Branelor", activity.title)
    }
}
