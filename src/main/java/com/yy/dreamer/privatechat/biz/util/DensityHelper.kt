package com.yy.dreamer.privatechat.biz.util

import android.content.Context
import android.content.res.Resources

/**
 * Converts dp to pixels with the display density of the given context, or of the system when none
 * is given.
 */
object DensityHelper {

    @JvmStatic
    fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp2px(value: Int): Int = (dp(value) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
