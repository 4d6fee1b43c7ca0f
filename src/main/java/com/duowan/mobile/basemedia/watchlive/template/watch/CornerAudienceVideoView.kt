/*
 * Clips an AudienceVideoView to a rounded rectangle with a separate radius for each corner.
 * setCornerRadii and onSizeChanged both drop the cached clip path, and onDraw rebuilds it when
 * needed and clips the canvas before the parent draws. If no radius is positive, drawing is left
 * unclipped.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView

/**
 * 有圆角的 AudienceVideoView
 */
class CornerAudienceVideoView : AudienceVideoView {
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var clipPath: Path? = null

    /**
     * Each constructor turns drawing on, since a view marked as not drawing skips onDraw and the
     * clip would never be applied.
     */
    constructor(context: Context) : super(context) {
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

    private fun hasPositiveRadius(): Boolean {
        return topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0
    }

    /**
     * Built once and cached. It is sized from the measured size at the first draw and rebuilt only
     * after setCornerRadii or a size change clears it. If every radius is zero or negative, no path is made.
     */
    private fun buildClipPath() {
        if (hasPositiveRadius() && clipPath == null) {
            clipPath = Path()
            // Each corner takes an x and y radius in the order top-left, top-right, bottom-right,
            // bottom-left, so equal pairs give circular corners; for example, setCornerRadii(12f,
            // 12f, 0f, 0f) rounds only the top two corners.
            clipPath?.addRoundRect(
                RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
                floatArrayOf(
                    topLeftRadius,
                    topLeftRadius,
                    topRightRadius,
                    topRightRadius,
                    bottomRightRadius,
                    bottomRightRadius,
                    bottomLeftRadius,
                    bottomLeftRadius
                ),
                Path.Direction.CCW
            )
        }
    }

    fun setCornerRadii(
        ltRadius: Float,
        rtRadius: Float,
        rbRadius: Float,
        lbRadius: Float
    ) {
        topLeftRadius = ltRadius
        topRightRadius = rtRadius
        bottomRightRadius = rbRadius
        bottomLeftRadius = lbRadius
        clipPath = null
        // postInvalidate schedules the redraw that builds the new path.
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath = null
    }

    override fun onDraw(canvas: Canvas?) {
        buildClipPath()
        // The clip is set before super.onDraw, so the parent's drawing is limited to the rounded
        // shape.
        clipPath?.let { canvas?.clipPath(it) }
        super.onDraw(canvas)
    }
}
