// Stand-in for the host app's text style helper (com.yy.peiwan.util.TabStyles): the bold face of titles,
// selected tabs and emphasised text.
package com.yy.peiwan.util

import android.graphics.Typeface
import android.widget.TextView

object TabStyles {
    val Instance: TabStyles
        get() = this

    @JvmStatic
    fun applyStyle(view: TextView?) {
        view?.typeface = Typeface.DEFAULT_BOLD
    }

    @JvmStatic fun apply(view: TextView?) = applyStyle(view)
    @JvmStatic fun bindDefaultTabStyle(view: TextView?) = applyStyle(view)
    @JvmStatic fun applySelected(view: TextView?) = applyStyle(view)
    @JvmStatic fun applySelectedStyle(view: TextView?) = applyStyle(view)
    @JvmStatic fun applyTitleStyle(view: TextView?) = applyStyle(view)
    @JvmStatic fun setTextStyleMedium(view: TextView?) = applyStyle(view)
}
