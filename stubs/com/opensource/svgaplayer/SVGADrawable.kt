// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the drawable
// of a movie at its current frame. Rendering the sprites is the player's renderer, which is not
// rebuilt: this drawable keeps the frame and its size and draws nothing.
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class SVGADrawable @JvmOverloads constructor(
    val videoItem: SVGAVideoEntity,
    val dynamicItem: SVGADynamicEntity = SVGADynamicEntity()
) : Drawable() {

    var cleared = true
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    var currentFrame = 0
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    override fun draw(canvas: Canvas) {}

    override fun getIntrinsicWidth(): Int = videoItem.videoWidth.toInt()

    override fun getIntrinsicHeight(): Int = videoItem.videoHeight.toInt()

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
