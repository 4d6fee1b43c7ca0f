// Stand-in for the host app's animated drawable (com.yy.dreamer.utils.glidesvga.GlideSvgaDrawable): a drawable that
// plays the frames of an animation and tells its callbacks when it starts and ends.
package com.yy.dreamer.utils.glidesvga

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class GlideSvgaDrawable(private val frames: List<Drawable>, private val frameMs: Long = 40L) : Drawable(), Animatable2Compat {
    private val callbacks = mutableListOf<Animatable2Compat.AnimationCallback>()
    private var index = 0
    private var running = false
    private val next = object : Runnable {
        override fun run() {
            if (!running) return
            if (index + 1 >= frames.size) {
                stop()
                return
            }
            index++
            invalidateSelf()
            scheduleSelf(this, android.os.SystemClock.uptimeMillis() + frameMs)
        }
    }

    override fun draw(canvas: Canvas) {
        frames.getOrNull(index)?.let {
            it.bounds = bounds
            it.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) = frames.forEach { it.alpha = alpha }

    override fun setColorFilter(colorFilter: ColorFilter?) = frames.forEach { it.colorFilter = colorFilter }

    @Deprecated("Deprecated in Android")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        if (running) return
        running = true
        index = 0
        callbacks.forEach { it.onAnimationStart(this) }
        scheduleSelf(next, android.os.SystemClock.uptimeMillis() + frameMs)
    }

    override fun stop() {
        if (!running) return
        running = false
        unscheduleSelf(next)
        callbacks.forEach { it.onAnimationEnd(this) }
    }

    override fun isRunning(): Boolean = running

    override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) {
        callbacks.add(callback)
    }

    override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback): Boolean = callbacks.remove(callback)

    override fun clearAnimationCallbacks() = callbacks.clear()
}
