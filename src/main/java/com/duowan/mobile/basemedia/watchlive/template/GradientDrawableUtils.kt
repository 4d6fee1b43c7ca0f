/*
 * Builds a two-colour left-to-right gradient drawable from colour strings, returning null instead
 * of throwing when either string is empty or cannot be parsed.
 */
package com.duowan.mobile.basemedia.watchlive.template

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import com.yy.mobile.util.log.Logger

object GradientDrawableUtils {

    fun createGradientDrawable(leftGradient: String?, rightGradient: String?): Drawable? {
        var drawable: GradientDrawable? = null
        // Both ends must be non-empty (null counts as empty); a single colour yields null rather
        // than a flat fill.
        if (!TextUtils.isEmpty(leftGradient) && !TextUtils.isEmpty(rightGradient)) {
            try {
                val colors = IntArray(2)
                colors[0] = Color.parseColor(leftGradient?.trim())
                colors[1] = Color.parseColor(rightGradient?.trim())
                drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            } catch (e: Exception) {
                // Color.parseColor throws on strings it cannot parse; the error is logged and null
                // is returned.
                Logger.error("GradientDrawableUtils", "generaGradientDrawable error: ", e)
            }
        }
        return drawable
    }
}
