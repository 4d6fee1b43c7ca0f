/*
 * Places copies of the chosen icon bitmap along a touch path. Each touch becomes a top-left
 * position centred on the finger, and it is kept only if the icon fits inside the view and lies
 * far enough from the last placed point. Kept points are appended to the element list shared with
 * the host view. The host supplies the limits, the listener and mLastX/mLastY, which this class
 * both reads and writes. setBitmap must be called before any touch records a point.
 */
package com.duowan.cydemex.graffitikit.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import com.yy.mobile.util.log.Logger
import app.svga.upload.IconInfo

class BitmapGraffiti(private val view: GraffitiDrawView, private val elements: MutableList<IconInfo>?) : GraffitiLayer {
    private var iconId: Long = 0

    private var viewWidth = 0

    private var viewHeight = 0

    private var minDistance = 0.0

    /**
     * Makes a drag at the limit report to the listener only once, while an ACTION_DOWN at the
     * limit reports every time.
     */
    private var toastShown = false

    private var bitmap: Bitmap? = null

    private fun checkMaxCount(event: MotionEvent) {
        elements?.let {
            if (it.size >= view.mMaxCount) {
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        if (toastShown) {
                            return
                        }
                        toastShown = true
                        view.mIPointsChange?.let { listener ->
                            listener.onToastMaxCount(view.mMaxCount)
                            return
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        toastShown = true
                        view.mIPointsChange?.let { listener ->
                            listener.onToastMaxCount(view.mMaxCount)
                            return
                        }
                    }
                    else -> {
                        toastShown = true
                        return
                    }
                }
            } else {
                toastShown = false
                return
            }
        }
        // no elements, or no listener to notify
        toastShown = false
    }

    fun setBitmap(iconId: Long, b: Bitmap) {
        this.bitmap = b
        this.iconId = iconId
        bitmap?.let {
            // Spacing is the shorter bitmap side times mSpace and is fixed here: a 40x60 icon with
            // mSpace 0.5 needs 20 px. A later setElementsSpace applies only from the next
            // setBitmap.
            this.minDistance = (if (it.width > it.height) it.height else it.width) * view.mSpace
        }
    }

    private fun recordPoint(eventX: Float, eventY: Float) {
        var x = eventX
        var y = eventY
        Logger.d(TAG, "record x, y")
        bitmap?.let { bmp ->
            val w = bmp.width / 2
            val h = bmp.height / 2

            // Shifts from the touch centre to the top-left corner: with a 40x40 icon, a touch at
            // (10, 50) gives x = -10 and is dropped at the left edge.
            x -= w.toFloat()
            y -= h.toFloat()

            if (x < 0 || eventX + w > viewWidth) {
                return
            }

            if (y < 0 || eventY + h > viewHeight) {
                return
            }

            // Measured from the last added point, which starts at (0, 0) and moves only when a
            // point is added, so a slow drag still builds up distance.
            val distance = Math.sqrt(((eventX - view.mLastX) * (eventX - view.mLastX) + (eventY - view.mLastY) * (eventY - view.mLastY)).toDouble())

            val needDraw = distance >= minDistance

            Logger.d(TAG, "neeedDraw:" + needDraw)

            elements?.let {
                // This size check, not checkMaxCount, is what stops the list growing past
                // mMaxCount.
                if (needDraw && it.size < view.mMaxCount) {
                    Logger.d(TAG, "needDraw X:" + x + ",Y:" + y)
                    it.add(IconInfo(iconId, bmp, x, y))
                    //重绘
                    view.invalidate()
                    view.mIPointsChange?.onPointsChange(it)
                    view.mLastX = eventX
                    view.mLastY = eventY
                }
                return
            }
        }
        Logger.e(TAG, "record bitmap is null")
    }

    override fun onDraw(canvas: Canvas) {
        Logger.d(TAG, "onDraw")
        try {
            // Each element is drawn with the bitmap stored with it, so a later setBitmap changes
            // only the points placed after it.
            elements?.forEach { element ->
                bitmap?.let {
                    canvas.drawBitmap(element.bitmap, element.x, element.y, null)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "onDraw error", e)
        }
    }

    override fun onTouchEvent(event: MotionEvent) {
        Logger.d(TAG, "onTouchEvent BitmapGraffiti")

        checkMaxCount(event)

        // The view size is read lazily on the first touch and kept once both values are positive.
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = view.measuredWidth
            viewHeight = view.measuredHeight
        }
        recordPoint(event.x, event.y)
    }

    fun isSameIcon(iconId: Long): Boolean {
        return iconId == this.iconId
    }

    companion object {

        private val TAG = "Graffiti_bitmap"
    }
}
