/*
 * Checks that GraffitiDrawView stores the current element bitmap with each point a touch places.
 * Changing the element afterwards must not redraw earlier points with the new icon. A Canvas
 * subclass that logs each drawBitmap call shows which bitmap every point is drawn with, in order.
 */
package com.duowan.cydemex.graffitikit.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GraffitiDrawViewTest {

    @Test
    fun pointsPlacedBeforeTheIconChangesKeepTheirOwnIcon() {
        val view = GraffitiDrawView(RuntimeEnvironment.getApplication())
        // Measured and laid out at 300 by 300 so both touches, at 100 and 200, fall inside the
        // view.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        val heart = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        val star = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        view.setGraffitiElement(1L, heart)
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        view.setGraffitiElement(2L, star)
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 200f, 0))

        val drawn = mutableListOf<Bitmap>()
        // Only this drawBitmap overload is captured; bitmaps drawn through other overloads would
        // not appear in drawn.
        view.draw(object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
                drawn += bitmap
            }
        })
        // Compares bitmap identity and order: heart for the first point, star for the second.
        assertEquals(listOf(heart, star), drawn)
    }
}
