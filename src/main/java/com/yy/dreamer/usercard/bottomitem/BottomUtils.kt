/*
 * Two helpers, each logging under one tag first: one builds a rounded gift-background drawable,
 * the other resizes a nullable TextView.
 */
package com.yy.dreamer.usercard.bottomitem

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.ColorUtils
import com.yy.peiwan.util.DimenUtils

fun createGiftBgDrawable(): Drawable {
    LogInjectManager.info(
        "Inject_BottomUtilsKt",
        arrayOf("createBgDrawableInGift")
    )
     // Corners are 16 dp converted to pixels, filled with the color_1F2042 resource.
     return DrawableCreator.Builder()
                .setCornersRadius(DimenUtils.dpToPx(16))
                .setSolidColor(ColorUtils.getColor(R.color.color_1F2042))
                .build()
}

fun TextView?.setViewSize(width: Int, height: Int) {
    LogInjectManager.info(
        "Inject_BottomUtilsKt",
        arrayOf(
            "makeSize",
            this,
            width,
            height
        )
    )
    // The log entry above is written even for a null receiver, which then changes nothing.
    if (this == null) return
    var params: ViewGroup.LayoutParams? = layoutParams
    // Existing params keep their other fields; only a view without params gets plain
    // ViewGroup.LayoutParams.
    if (params != null) {
        params.width = width
        params.height = height
    } else {
        params = ViewGroup.LayoutParams(width, height)
    }
    // Assigning back makes the view apply the mutated size.
    layoutParams = params
}
