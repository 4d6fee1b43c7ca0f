package metrics

import android.content.res.Resources

/** Screen measures the floating windows use: the status bar's height and the distance a touch must move to count as a drag (px). */
object ScreenMetrics {

    @JvmField
    val statusBarHeight: Int = Resources.getSystem().let { res ->
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmField
    val touchSlop: Int = (8 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
