/*
 * Draws a rounded-rectangle outline whose stroked length grows with progress, starting from the
 * side chosen by startPosition and running clockwise. startProgress cancels any running
 * animations, clamps the start value and animates progress to 1 over a duration scaled to the
 * remaining fraction. On completion it runs a fade (alpha 0.3 to 0.8 to 0) and then the caller's
 * callback. onDraw rebuilds both paths from the current size, stroke and radius on every frame, so
 * each setter only stores its value and invalidates. Detaching from the window cancels both
 * animations.
 */
package com.solvario.giftlib.uiwrapper.holder.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 边框进度视图
 * 从指定位置开始沿边框顺时针绘制进度
 */
class BorderProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    // 画笔
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLUE
        strokeWidth = 6f
    }

    // 路径相关
    private val borderPath = Path()
    private val progressPath = Path()
    /**
     * Assigned on every onDraw before use and read nowhere else, so it is never touched before the
     * first draw.
     */
    private lateinit var pathMeasure: PathMeasure

    // 进度动画
    private var progress = 0f
    private var progressAnimator: ValueAnimator? = null
    /**
     * Held so onDetachedFromWindow can drop it; the animator's own listener list is what fires it.
     */
    private var progressListener: AnimatorListenerAdapter? = null
    private var fadeAnimatorSet: AnimatorSet? = null

    // 配置
    private var cornerRadius = 24f
    private var startPosition = BorderStartPosition.TOP

    /**
     * 启动渐隐动画（淡入淡出）
     * - 淡入：0.3 → 0.8，166ms
     * - 淡出：0.8 → 0.0，332ms
     * 总时长：约 500ms
     */
    private fun startFadeAnimation() {
        LogInjectManager.info(
            "Inject_BorderProgressView",
            arrayOf<Any?>("startFadeAnimation")
        )
        // 淡入动画：0.3 → 0.8，时长166ms
        val fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 0.8f).apply {
            duration = 166
        }

        // 淡出动画：0.8 → 0.0，时长332ms
        val fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.8f, 0.0f).apply {
            duration = 332
        }

        // 组合动画：先淡入，再淡出
        fadeAnimatorSet = AnimatorSet().apply {
            playSequentially(fadeInAnimator, fadeOutAnimator)
            // Kept so a new startProgress or a detach can cancel it. When it finishes, alpha stays
            // at 0 until the next startProgress sets it back to 1.
            start()
        }
    }

    /**
     * 启动进度动画
     * @param fromProgress 起始进度（0.0-1.0），0.0表示从开始位置起点开始，0.5表示从一半位置开始
     * @param durationMs 完整进度（0.0到1.0）的动画时长（毫秒），根据剩余进度自动计算实际时长
     * @param onFinished 动画完成回调
     */
    fun startProgress(
        fromProgress: Float = 0f,
        durationMs: Long = 5000,
        onFinished: (() -> Unit)? = null
    ) {
        LogInjectManager.info(
            "Inject_BorderProgressView",
            arrayOf<Any?>("startProgress", fromProgress, durationMs, onFinished)
        )
        // Listeners are removed before cancel because cancelling calls onAnimationEnd, which would
        // otherwise start the fade and invoke the previous run's onFinished.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        fadeAnimatorSet?.cancel()

        // 设置起始进度
        val startProgress = fromProgress.coerceIn(0f, 1f)
        // 重置透明度
        alpha = 1f
        // Setting progress and invalidating here shows the start value before the first animation
        // frame.
        progress = startProgress
        invalidate()

        // 根据起始进度计算剩余时长
        // 如果完整进度需要 durationMs，那么剩余 (1.0 - startProgress) 应该需要 durationMs * (1.0 - startProgress)
        val remainingDuration = (durationMs * (1.0f - startProgress)).toLong()

        // Worked example: durationMs 5000 with fromProgress 0.4 gives 5000 * 0.6 = 3000 ms for 0.4
        // to 1. fromProgress 1.5 is clamped to 1 and gives a zero duration.
        progressAnimator = ValueAnimator.ofFloat(startProgress, 1f).apply {
            duration = remainingDuration
            addUpdateListener {
                LogInjectManager.info(
                    "Inject_BorderProgressView",
                    arrayOf<Any?>("startProgress\$lambda-2\$lambda-1", this@BorderProgressView, it)
                )
                // 确保每次更新时alpha都是1f
                alpha = 1f
                progress = it.animatedValue as Float
                invalidate()
            }
            progressListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    LogInjectManager.info(
                        "Inject_BorderProgressView\$startProgress\$1\$2",
                        arrayOf<Any?>("onAnimationEnd", animation)
                    )
                    // 进度动画完成后，启动渐隐动画
                    startFadeAnimation()
                    // The fade is already running when onFinished is called.
                    onFinished?.invoke()
                }
            }
            addListener(progressListener)
            start()
        }
    }

    /**
     * Returns the last value written by startProgress or the animator; it stays at 1 after a
     * finished run.
     */
    fun getCurrentProgress(): Float {
        LogInjectManager.info("Inject_BorderProgressView", arrayOf<Any?>("getCurrentProgress"))
        return progress
    }

    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_BorderProgressView", arrayOf<Any?>("onDetachedFromWindow"))
        super.onDetachedFromWindow()
        progressListener = null
        // As in startProgress, listeners go before cancel, so detaching neither starts the fade
        // nor calls onFinished.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()

        // 取消渐隐动画
        fadeAnimatorSet?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Half the stroke plus 2 px keeps the stroke inside the view. With the default 6 px
        // stroke, the rectangle is inset 5 px on every side.
        val inset = paint.strokeWidth / 2 + 2
        val rectF = RectF(inset, inset, width - inset, height - inset)

        // 构建矩形边框路径
        borderPath.reset()
        borderPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        pathMeasure = PathMeasure(borderPath, true)
        val totalLength = pathMeasure.length

        // 计算开始位置的offset值
        val offset = when (startPosition) {
            // Each side maps to a fixed fraction of the closed path's length. With a total length
            // of 400, TOP starts at 100, RIGHT at 200, BOTTOM at 300 and LEFT at the path's own
            // start.
            BorderStartPosition.TOP -> totalLength * 0.25f
            BorderStartPosition.RIGHT -> totalLength * 0.5f
            BorderStartPosition.BOTTOM -> totalLength * 0.75f
            BorderStartPosition.LEFT -> 0f
        }

        // 使用getSegment(offset, totalLength) + getSegment(0, offset)来构建从任意位置开始的路径
        val startAdjustedPath = Path()
        // The tail from offset to the end is appended first, then the head from 0 to offset, so
        // the rebuilt path begins at the chosen start and wraps around.
        pathMeasure.getSegment(offset, totalLength, startAdjustedPath, true)
        pathMeasure.getSegment(0f, offset, startAdjustedPath, true)

        // 对调整后的路径重新使用PathMeasure，用于后续的进度绘制
        val segmentMeasure = PathMeasure(startAdjustedPath, true)

        // 从调整后的路径中截取进度部分
        progressPath.reset()
        segmentMeasure.getSegment(0f, segmentMeasure.length * progress, progressPath, true)

        // 绘制进度
        canvas.drawPath(progressPath, paint)
    }

    /**
     * Stored as given and used for both corner radii on the next draw.
     */
    fun setCornerRadius(radiusDp: Float) {
        LogInjectManager.info("Inject_BorderProgressView", arrayOf<Any?>("setCornerRadius", radiusDp))
        cornerRadius = radiusDp
        invalidate()
    }

    fun setProgressColor(color: Int) {
        LogInjectManager.info("Inject_BorderProgressView", arrayOf<Any?>("setProgressColor", color))
        paint.color = color
        invalidate()
    }

    fun setStartPosition(position: BorderStartPosition) {
        LogInjectManager.info("Inject_BorderProgressView", arrayOf<Any?>("setStartPosition", position))
        startPosition = position
        invalidate()
    }

    /**
     * Also changes the inset in onDraw, so a thicker stroke draws a smaller rectangle.
     */
    fun setStrokeWidth(widthPx: Float) {
        LogInjectManager.info("Inject_BorderProgressView", arrayOf<Any?>("setStrokeWidth", widthPx))
        paint.strokeWidth = widthPx
        invalidate()
    }

}
