// Stand-in for the host app's voice wave view (com.yy.peiwan.widget.WaveView): rings that spread from the centre
// while it is shown.
package com.yy.peiwan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    private var waving = true

    /** The ring colour. */
    fun setWaveCenterColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** Starts or stops the rings (a speaking user's seat shows them). */
    fun setWaveStart(start: Boolean) {
        waving = start
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!waving) return
        val max = minOf(width, height) / 2f
        if (max <= 0f) return
        val phase = (SystemClock.uptimeMillis() % 1500) / 1500f
        for (i in 0 until 2) {
            val p = (phase + i / 2f) % 1f
            paint.alpha = ((1f - p) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, max * (0.6f + 0.4f * p), paint)
        }
        if (visibility == VISIBLE) postInvalidateOnAnimation()
    }
}
