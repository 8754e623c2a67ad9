/*
 * The test walks the decor view tree depth first and keeps non-empty TextViews that have a visible
 * rectangle. It sorts them by screen row, then column, before printing. It then draws the whole
 * window into an ARGB bitmap; native graphics mode makes that drawing produce real pixels.
 */
package com.branelor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Starts the app as Android does, prints the texts on its screen top to bottom and writes target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class Launch {

    @Test
    fun start() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        // Ten rounds of looper idling with 100 ms sleeps give posted callbacks and off-thread work
        // time to finish before the screen is read.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

        val texts = mutableListOf<TextView>()
        fun collect(view: View) {
            if (view is TextView && view.text.isNotEmpty() && view.getGlobalVisibleRect(Rect())) texts += view
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(screen)
        val at = IntArray(2)
        // y weighs before x: a view at (50, 120) scores 1200050, below any view at y 121 while x
        // stays under 10000; at is reused, so it is read at once.
        texts.sortedBy { it.getLocationOnScreen(at); at[1] * 10000 + at[0] }.forEach { println(it.text) }

        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target directory must already exist, or opening the stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
