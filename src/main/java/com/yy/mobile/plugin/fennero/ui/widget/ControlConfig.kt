/*
 * Immutable description of a control: label text, its color (white by default), a badge number and
 * an icon given as a resource or a URL.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class ControlConfig(
    val text: String = "",
    @ColorInt val textColor: Int = Color.WHITE,
    val badge: Int = 0,
    @DrawableRes val iconRes: Int = 0,
    val iconUrl: String? = null
)
