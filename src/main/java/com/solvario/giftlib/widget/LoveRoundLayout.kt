/*
 * A RelativeLayout that clips everything it draws, including its children, to a rounded rectangle
 * the size of its measured bounds. onLayout and setRoundRadius rebuild the path, and draw applies
 * the clip before the normal drawing runs. The radius goes to addRoundRect unconverted, so it is
 * in canvas pixels.
 */
package com.solvario.giftlib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

class LoveRoundLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    companion object {
        const val DEFAULT_ROUND_RADIUS = 13f
    }

    private var roundPath: Path? = null
    private var roundRect: RectF? = null
    private var roundRadius: Float = DEFAULT_ROUND_RADIUS


    init {
        initPaths()
    }

    private fun drawRoundPath() {
        roundRect?.let { rect ->
            roundPath?.reset()
            roundPath?.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW)
        }
    }

    private fun initPaths() {
        // A ViewGroup marked will-not-draw can skip draw() and only dispatch to its children,
        // which would bypass the clip.
        setWillNotDraw(false)
        roundPath = Path()
        roundRect = RectF()
    }

    override fun draw(canvas: Canvas) {
        // A radius of 0 or below skips clipping, so the layout draws as a plain rectangle.
        if (roundRadius > 0) {
            roundPath?.let {
                canvas.clipPath(it)
            }
        }
        super.draw(canvas)
    }

    override fun onLayout(changed: Boolean,
    left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The rect uses the view's own coordinates, from 0,0 to the measured size.
        roundRect?.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        drawRoundPath()
    }

    /**
     * Before the first layout the rect is empty, so a new radius only shows once onLayout has
     * sized the rect.
     */
    fun setRoundRadius(roundLayoutRadius: Float) {
        this.roundRadius = roundLayoutRadius
        drawRoundPath()
        postInvalidate()
    }
}
