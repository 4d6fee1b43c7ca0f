/*
 * A drawing strategy to which the view hands touch events and canvases.
 */
package com.duowan.cydemex.graffitikit.draw

import android.graphics.Canvas
import android.view.MotionEvent

interface GraffitiLayer {

    fun onTouchEvent(event: MotionEvent)

    fun onDraw(canvas: Canvas)
}
