/*
 * Builds a two-colour, left-to-right GradientDrawable from two colour strings. It returns null
 * when either string is null or empty, or when either fails to parse.
 */
package com.duowan.mobile.basemedia.watchlive.template

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.yy.mobile.util.log.Logger

object GradientUtils {
    fun createGradientDrawable(leftGradient: String?, rightGradient: String?): Drawable? {
        var drawable: Drawable? = null
        if (!leftGradient.isNullOrEmpty() && !rightGradient.isNullOrEmpty()) {
            try {
                // Color.parseColor throws IllegalArgumentException on an unrecognised string, so
                // the catch logs it and leaves drawable null. Callers must handle a null result.
                val color = intArrayOf(
                    Color.parseColor(leftGradient.trim()),
                    Color.parseColor(rightGradient.trim())
                )
                drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color)
            } catch (e: Exception) {
                Logger.w("GradientDrawableUtils", "generaGradientDrawable error: ", e)
            }
        }
        return drawable
    }
}
