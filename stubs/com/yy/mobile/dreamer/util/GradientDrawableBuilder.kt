// Stand-in for the host app's shape builder (com.yy.mobile.dreamer.util.GradientDrawableBuilder): a GradientDrawable
// with the colours, corners and stroke given.
package com.yy.mobile.dreamer.util

import android.graphics.drawable.GradientDrawable

class GradientDrawableBuilder {
    private val drawable = GradientDrawable()
    private var strokeWidth = 0
    private var strokeColor = 0

    fun setColor(color: Int) = apply { drawable.setColor(color) }
    fun setSolidColor(color: Int) = apply { drawable.setColor(color) }
    fun setColors(colors: IntArray) = apply { drawable.colors = colors }
    fun setGradientColors(colors: IntArray) = apply { drawable.colors = colors }
    fun setGradientType(type: Int) = apply { drawable.gradientType = type }
    fun setShape(shape: Int) = apply { drawable.shape = shape }
    fun setCornerRadius(radius: Number) = apply { drawable.cornerRadius = radius.toFloat() }
    fun setCornerRadii(radii: FloatArray) = apply { drawable.cornerRadii = radii }

    fun setStrokeWidth(width: Number) = apply {
        strokeWidth = width.toInt()
        drawable.setStroke(strokeWidth, strokeColor)
    }

    /** A stroke of the first colour. */
    fun setStrokeColors(colors: IntArray) = apply {
        strokeColor = colors.firstOrNull() ?: 0
        drawable.setStroke(strokeWidth, strokeColor)
    }

    fun build(): GradientDrawable = drawable
}
