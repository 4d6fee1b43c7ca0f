/*
 * Converts dips to pixels by the screen's density.
 */
package api

import android.content.Context

/**
 * Unit conversions by the screen's density.
 */
object UnitUtils {
    @JvmStatic
    fun dipToPx(context: Context, dip: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (dip * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dipToPx(context: Context, dip: Int): Int = dipToPx(context, dip.toFloat())
}
