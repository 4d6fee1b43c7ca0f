package com.duowan.mobile.basemedia.watchlive.template.watch.widget

import android.graphics.Bitmap

/**
 * 流角标对象
 */
data class CornerItem(
    var bitmap: Bitmap,
    val start: Int,
    val top: Int,
)
