package util

import android.content.res.Resources

/** The status bar's height, and how far (px) a touch may move before it counts as a drag. */
object StatusBarUtill {

    @JvmField
    val statusBarHeight: Int = Resources.getSystem().let { res ->
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmField
    val maxCount: Int = (8 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
