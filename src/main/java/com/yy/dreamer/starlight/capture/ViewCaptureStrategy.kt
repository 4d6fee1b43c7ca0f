package com.yy.dreamer.starlight.capture

import android.graphics.Bitmap
import android.view.View

/**
 * 实现截取UI为[Bitmap]的策略接口
 *
 * 可以指定[View]上的部分[View]，使用[ExcludeViews]
 * 将它们在截图阶段隐藏
 *
 * */
interface ViewCaptureStrategy {
    /**
     * [scaleRatio]为截图结果相对[view]尺寸的缩放比例，
     * 结果通过[onGetBitmap]回调，失败时回调null
     * */
    fun capture(
        view: View,
        scaleRatio: Float = 1f,
        bitmapConfig: Bitmap.Config?,
        excludeHandler: ExcludeViews?,
        onGetBitmap: (Bitmap?) -> Unit
    )
}
