/*
 * Contract the host screen uses to drive the icon-stamping view: pick the icon, set spacing and
 * limits, listen for changes, capture the result and clear it.
 */
package com.duowan.cydemex.graffitikit.draw

import android.graphics.Bitmap
import io.reactivex.Single
import app.svga.upload.IconInfo

interface GraffitiController {

    fun getViewSize(): Pair<Int, Int>

    fun setGraffitiElement(iconId: Long, bitmap: Bitmap)


    fun getScreenshot(): Single<Bitmap>

    fun getScreenshot(mSDImageDir: String): Single<String>

    fun clear()

    fun setElementsSpace(space: Float)


    fun setOnPointChangeListener(listener: PointsChangeListener)

    fun setMaxCount(count: Int)

    fun setMinCount(count: Int)

    fun release()

    fun isSameIcon(iconId: Long): Boolean

    /**
     * onPointsChange receives the live element list after each added point and after clear().
     */
    interface PointsChangeListener {

        fun onPointsChange(points: List<IconInfo>)

        fun onToastMaxCount(maxCount: Int)
    }


}
