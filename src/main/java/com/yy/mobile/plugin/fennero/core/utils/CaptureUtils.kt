/*
 * Draws a view into a new bitmap and writes it as a PNG under the activity's cache directory.
 */
package com.yy.mobile.plugin.fennero.core.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * 截图：把一个视图画成图片，存到应用缓存目录
 */
object CaptureUtils {

    /**
     * 截取 [view] 的上面 [height] 像素（至少 1 像素），保存为 PNG，返回文件路径
     */
    @JvmStatic
    fun capture(activity: Activity, view: View, height: Int): String {
        val width = view.width.coerceAtLeast(1)
        // Both sides are raised to 1 because createBitmap rejects a zero size. For example, a view
        // with width 0 gives a 1-pixel-wide image.
        val bitmap = Bitmap.createBitmap(width, height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File(activity.cacheDir, "capture").apply { mkdirs() }
        val file = File(dir, "capture_${System.currentTimeMillis()}.png")
        // use closes the stream even if compress throws. PNG is lossless, so quality 100 has no
        // effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The bitmap is freed once written, and only the file path leaves this method.
        bitmap.recycle()
        return file.absolutePath
    }
}
