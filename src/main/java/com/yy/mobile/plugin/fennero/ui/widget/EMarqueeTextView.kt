/*
 * Scrolls a single-line text horizontally with a Scroller when the text is wider than the view,
 * either looping or playing once. startScroll measures the text, computes the distance left from
 * currentScrollX, and starts a linear scroll whose duration is proportional to that distance. The
 * first run after construction or restartScroll waits scrollFirstDelay through a main-thread
 * handler. computeScroll notices when the scroller ends and either resets the text in once mode or
 * starts the next pass from 0 with no delay. stopScroll saves the current position so that a later
 * startScroll resumes from it.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import welnonia.R

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller

import com.yy.mobile.dreamer.fps.FpsMarqueeTextView

/**
 * 跑马灯文字
 */

@SuppressLint("AppCompatCustomView")
class EMarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : FpsMarqueeTextView(context, attrs, defStyle) {

    private var scroller: Scroller? = null
    /**
     * True whenever no scroll is running, including while a delayed start is still pending;
     * startScroll does nothing unless this is true.
     */
    private var finished = true
    /**
     * Offset where the next scroll begins. stopScroll stores the scroller's position here, and
     * loop passes and restartScroll reset it to 0.
     */
    private var currentScrollX = 0

    /**
     * Only the first run after construction or restartScroll waits; each loop repeat clears this
     * so the next pass starts immediately.
     */
    private var useFirstDelay = true

    private val startHandler = Handler(Looper.getMainLooper())
    private var pendingStart: Runnable? = null

    /**
     * Time in ms to scroll the full text width; a partial distance gets a proportional share of
     * it.
     */
    var rndDuration = 0
    var scrollFirstDelay = 0
    var scrollMode = 0

    companion object {

        //循环播放
        const val SCROLL_MODE_LOOP = 100

        //仅播放一次
        const val SCROLL_MODE_ONCE = 101

        private const val DEFAULT_RND_DURATION = 10000
        private const val DEFAULT_SCROLL_FIRST_DELAY = 1000
    }

    init {
        initAttributes(context, attrs, defStyle)
    }

    @Deprecated("")
    private fun measureTextWidth(): Int {
        val paint = paint
        val rect = Rect()
        val text = text.toString()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    private fun measureLayoutWidth(): Int {
        val paint = paint
        val txt = text
        // Lays the text out at a width of 10000 px and sums the width of every line, which gives
        // the text's total drawn width.
        val layout =
            StaticLayout(txt, paint, 10000, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        var width = 0.0f
        var i = 0
        val j = layout.lineCount
        while (i < j) {
            width += layout.getLineWidth(i)
            i++
        }
        return width.toInt()
    }

    private fun initAttributes(context: Context, attrs: AttributeSet, defStyle: Int) {

        // Values are read by position in the EMarqueeTextView styleable array, with fallbacks of
        // 10000 ms, loop mode and 1000 ms.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EMarqueeTextView)

        rndDuration = ta.getInt(1, DEFAULT_RND_DURATION)
        scrollMode = ta.getInt(2, SCROLL_MODE_LOOP) //循环播放
        scrollFirstDelay = ta.getInt(0, DEFAULT_SCROLL_FIRST_DELAY)


        ta.recycle()


        setSingleLine() // 都设为单行，下面多行的没考虑好怎么滚动
        ellipsize = null // 强制不省略
    }

    fun isFinished(): Boolean {
        return finished
    }

    /**
     * Cancels any pending delayed start even when nothing is scrolling, but returns before doing
     * anything if no scroller has been created yet.
     */
    fun stopScroll() {
        val scroller = this.scroller ?: return
        pendingStart?.let { startHandler.removeCallbacks(it) }
        pendingStart = null
        if (finished) {
            return
        }

        finished = true

        currentScrollX = scroller.currX

        scroller.abortAnimation()
    }

    fun startScroll() {

        if (!finished) { // 说明还没结束，需要调restartScroll了
            return
        }
        val txtWidth = measureLayoutWidth()
        // Example: text 2000 px wide, stopped at 500, in a view 1200 px wide. The distance of 1500
        // is not below 1200, so it scrolls, and with rndDuration 10000 the duration is
        // 10000*1500/2000 = 7500 ms.
        val distance = txtWidth - currentScrollX

        if (distance < width) { // 文字较少，用不着滚动
            return
        }

        setHorizontallyScrolling(true) // 文字太长才允许滚动


        val scroller = this.scroller ?: {
            Scroller(context, LinearInterpolator()).apply {
                // Registers the scroller with TextView, whose computeScroll moves the content to
                // the scroller's current position on each frame.
                setScroller(this)

                this@EMarqueeTextView.scroller = this
            }
        }.invoke()

        val duration = (rndDuration * distance * 1.0 / txtWidth).toInt()

        // Removing an earlier pending start keeps repeated calls during the delay from queuing two
        // scrolls.
        pendingStart?.let { startHandler.removeCallbacks(it) }
        pendingStart = null

        if (useFirstDelay) {
            // finished becomes false only when the delayed runnable actually starts the scroll.
            val start = Runnable {
                pendingStart = null
                scroller.startScroll(
                    currentScrollX, 0,
                    distance, 0, duration
                )
                invalidate()
                finished = false
            }
            pendingStart = start
            startHandler.postDelayed(start, scrollFirstDelay.toLong())

        } else {
            scroller.startScroll(currentScrollX, 0, distance, 0, duration)
            invalidate()
            finished = false
        }
    }

    fun restartScroll() {
        currentScrollX = 0
        finished = true
        useFirstDelay = true
        startScroll()
    }

    fun finishScroll() {
        val scroller = this.scroller ?: return

        finished = true
        // A zero-length scroll to 0 puts the text back at its start at once; finished is already
        // true, so computeScroll will not start another pass.
        scroller.startScroll(0, 0, 0, 0, 0) // 直接把滚动设了，清除效果
    }

    override fun computeScroll() {
        super.computeScroll()
        val scroller = this.scroller ?: return

        // Acts once per completed scroll, because both finishScroll and a loop restart set
        // finished back to true.
        if (scroller.isFinished && !finished) {

            // 处理不循环的逻辑
            if (this.scrollMode == SCROLL_MODE_ONCE) {
                finishScroll()
                return
            }

            finished = true
            currentScrollX = 0
            useFirstDelay = false
            startScroll()
        }
    }
}
