/*
 * Draws a CLEAR-mode rectangle over the full canvas inside a saved layer and ignores touches; the
 * host draws it in place of the icons for one frame after clear().
 */
package com.duowan.cydemex.graffitikit.draw

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.MotionEvent

class ClearLayer : GraffitiLayer {

    private val paint = Paint().apply {
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onTouchEvent(event: MotionEvent) {
    }

    override fun onDraw(canvas: Canvas) {
        val w = canvas.width.toFloat()
        val h = canvas.height.toFloat()
        // restoreToCount with this save count pops the layer even if more saves were pushed above
        // it.
        val ptr = canvas.saveLayer(0f, 0f, w, h, null, Canvas.ALL_SAVE_FLAG)
        canvas.drawRect(0f, 0f, w, h, paint)
        canvas.restoreToCount(ptr)
    }
}
