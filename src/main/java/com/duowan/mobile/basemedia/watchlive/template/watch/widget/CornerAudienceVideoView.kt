/*
 * Draws the single video stream view clipped to a rounded rectangle with four separate corner
 * radii, using the same scheme as the multi-stream view but without badges. setCornerRadii and
 * onLayout drop the cached path and post a redraw, and onDraw rebuilds the path from the measured
 * size before clipping the canvas and drawing.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView

/**
 * 主播视频流View，支持 圆角
 */
class CornerAudienceVideoView : AudienceVideoView {

    private var leftTopRadius: Float = 0f

    private var rightTopRadius: Float = 0f

    private var rightBottomRadius: Float = 0f

    private var leftBottomRadius: Float = 0f

    /**
     * The size the current path was built for. It is null until then, so the first onLayout always
     * resets the path.
     */
    private var lastWidth: Int? = null
    private var lastHeight: Int? = null

    private var clipPath: Path? = null

    constructor(context: Context) : super(context) {
        // Enables onDraw on this ViewGroup so that the clip is applied.
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setWillNotDraw(false)
    }

    private fun hasRadius() =
        leftTopRadius > 0 || rightTopRadius > 0 || rightBottomRadius > 0 || leftBottomRadius > 0

    private fun buildClipPath() {
        // Returns early when every radius is zero or negative, which leaves the canvas unclipped,
        // or when a path for the current size already exists.
        if (!hasRadius() || clipPath != null) return
        clipPath = Path()
        lastWidth = measuredWidth
        lastHeight = measuredHeight
        // call addRoundRect (float[] radii array size is 8)
        clipPath?.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
            floatArrayOf(
                leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius
            ),
            Path.Direction.CCW
        )
    }

    fun setCornerRadii(
        ltRadius: Float,
        rtRadius: Float,
        rbRadius: Float,
        lbRadius: Float,
    ) {
        this.leftTopRadius = ltRadius
        this.rightTopRadius = rtRadius
        this.rightBottomRadius = rbRadius
        this.leftBottomRadius = lbRadius
        // Nulling the path makes onDraw rebuild it with the new radii; for example, 12,12,12,12
        // rounds all four corners.
        clipPath = null
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        buildClipPath()
        clipPath?.also {
            canvas?.clipPath(it)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val curWidth = right - left
        val curHeight = bottom - top
        // An unchanged size keeps the old path. Any change, such as 300x200 to 300x400, rebuilds
        // it on the next draw.
        val nilSize = lastWidth == curWidth && lastHeight == curHeight
        if (nilSize) return
        lastWidth = curWidth
        lastHeight = curHeight
        clipPath = null
        postInvalidate()
    }
}
