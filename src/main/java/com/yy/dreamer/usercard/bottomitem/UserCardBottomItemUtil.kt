/*
 * Shared styling helpers used when a bottom item is shown in room-mode-on style: a rounded dark
 * background and a setter for layout size.
 */
package com.yy.dreamer.usercard.bottomitem

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * Builds a new drawable on each call, with 16dp corners and a solid colour.
 */
fun createBackground(): Drawable {
    return DrawableCreator.Builder()
        .setCornersRadius(KtExtentionsUtil.dpToPx(16))
        .setSolidColor(ColorUtil.getColor(R.color.color_1F2042)).build()
}


fun setViewSize(view: TextView?, width: Int, height: Int) {
    view?:return
    // Existing params are changed in place; new ones are made only when the view has none.
    // Assigning them back makes the view lay out again.
    val viewParams = view?.layoutParams ?: ViewGroup.LayoutParams(width, height)
    // 修改宽高
    viewParams.width = width
    viewParams.height = height
    // 重新为控件设置修改后的布局参数
    view?.layoutParams = viewParams
}
