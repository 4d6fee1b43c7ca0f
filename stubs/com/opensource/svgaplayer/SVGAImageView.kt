// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the view that
// plays a movie. Playing steps an SVGADrawable through the movie's frames at its frame rate for the
// given number of loops (0 plays on until stopped), telling the callback of each step, repeat, pause
// and the end. SVGAPlayer is the same view under the name some first-commit files use.
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/**
 * The attributes are only passed on to ImageView, unlike SVGAPlayer, whose view also reads its own
 * layout attributes (such as the loop count, clearing after stop, the fill mode, a source to load
 * and autoplay).
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    enum class FillMode { Backward, Forward }

    var isAnimating = false
        private set
    var loops = 0
    var clearsAfterStop = true
    var clearsAfterDetached = true
    var fillMode: FillMode = FillMode.Forward
    var callback: SVGACallback? = null

    private var animator: ValueAnimator? = null
    private var clickListener: SVGAClickAreaListener? = null

    @JvmName("setCallbackFun")
    fun setCallback(callback: SVGACallback?) {
        this.callback = callback
    }

    fun setOnAnimKeyClickListener(clickListener: SVGAClickAreaListener) {
        this.clickListener = clickListener
    }

    /**
     * A tap tells the click listener of each layer the dynamic item marked as tappable. Layer
     * shapes are the renderer's, which is not rebuilt, so the whole view counts as each layer's area.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val keys = svgaDrawable?.dynamicItem?.dynamicClickArea
        val listener = clickListener
        if (listener == null || keys.isNullOrEmpty()) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) keys.toList().forEach { listener.onClick(it) }
        return true
    }

    @JvmOverloads
    fun setVideoItem(videoItem: SVGAVideoEntity?, dynamicItem: SVGADynamicEntity? = null) {
        val drawable = videoItem?.let { SVGADrawable(it, dynamicItem ?: SVGADynamicEntity()) }
        drawable?.cleared = clearsAfterStop
        setImageDrawable(drawable)
    }

    private val svgaDrawable: SVGADrawable? get() = drawable as? SVGADrawable

    fun startAnimation() {
        play(0, false)
    }

    fun stepToFrame(frame: Int, andPlay: Boolean) {
        pauseAnimation()
        val drawable = svgaDrawable ?: return
        drawable.currentFrame = frame
        if (andPlay) {
            play(frame, true)
        } else {
            callback?.onStep(frame, percentage(drawable, frame))
        }
    }

    private fun percentage(drawable: SVGADrawable, frame: Int): Double =
        (frame + 1).toDouble() / drawable.videoItem.frames.coerceAtLeast(1)

    private fun play(startFrame: Int, fromFrame: Boolean) {
        stopAnimation(false)
        val drawable = svgaDrawable ?: return
        drawable.cleared = false
        val item = drawable.videoItem
        val endFrame = (item.frames - 1).coerceAtLeast(0)
        val first = if (fromFrame) startFrame.coerceIn(0, endFrame) else 0
        val anim = ValueAnimator.ofInt(first, endFrame)
        anim.interpolator = LinearInterpolator()
        // The time per frame is the plain 1000 / FPS milliseconds; SVGAPlayer also divides it by
        // the system animator duration scale, so its movies keep their speed when that scale is
        // changed.
        anim.duration = ((endFrame - first + 1) * (1000.0 / item.FPS.coerceAtLeast(1))).toLong()
        anim.repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
        anim.addUpdateListener {
            val frame = it.animatedValue as Int
            drawable.currentFrame = frame
            callback?.onStep(frame, percentage(drawable, frame))
        }
        anim.addListener(object : Animator.AnimatorListener {
            private var cancelled = false
            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
            }

            override fun onAnimationRepeat(animation: Animator) {
                callback?.onRepeat()
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                if (cancelled) return
                if (fillMode == FillMode.Backward) drawable.currentFrame = first
                if (clearsAfterStop) drawable.cleared = true
                callback?.onFinished()
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                isAnimating = false
            }
        })
        animator = anim
        anim.start()
    }

    fun pauseAnimation() {
        stopAnimation(false)
        callback?.onPause()
    }

    fun stopAnimation() {
        stopAnimation(clearsAfterStop)
    }

    fun stopAnimation(clear: Boolean) {
        animator?.cancel()
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator = null
        isAnimating = false
        svgaDrawable?.cleared = clear
    }

    fun clear() {
        svgaDrawable?.cleared = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterDetached)
    }
}

open class SVGAPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SVGAImageView(context, attrs, defStyleAttr)
