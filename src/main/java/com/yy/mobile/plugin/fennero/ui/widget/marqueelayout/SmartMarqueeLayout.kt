/*
 * A ViewAnimator that cycles through a list of ISmartView children on a timer and also lets the
 * user swipe between them. The setViewList variants copy the list into viewList and reset
 * curIndex. They then rebuild the children on a later message and, if asked, call startMarquee.
 * startMarquee posts this Runnable after delayTime, and run advances curIndex, calls showNext and
 * reposts itself through the Handler. Because the timer can sit on either the view's queue or the
 * Handler's queue, stopTimer clears both. A touch-down pauses the timer, and a touch-up either
 * swipes or, with autoPlay, restarts the timer. curIndex is kept in step with the animator's own
 * displayed child by moving both together.
 */
package com.yy.mobile.plugin.fennero.ui.widget.marqueelayout

import fennero.R

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewAnimator

import com.baidu.yy.mobile.pandora.base.LogInjectManager

import kotlin.math.abs

class SmartMarqueeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ViewAnimator(context, attrs), Runnable {

    private val TAG = SmartMarqueeLayout::class.java.simpleName

    /**
     * In milliseconds. delayTime keeps this value unless a caller passes 100 or more.
     */
    private val defaultDelay = 2500L

    private var delayTime: Long = defaultDelay

    /**
     * 0表示没有任何动画
     * 1表示向下轮切动画
     * 2表示向左轮切动画
     */
    private var animationType = 1
    /**
     * Holds the same views that are added as children. curIndex indexes into this list.
     */
    private var viewList: MutableList<ISmartView> = mutableListOf()
    /**
     * The no-argument Handler uses the looper of the thread that constructs the view.
     */
    private val handler = Handler()
    private var touchStartX: Float = 0.0f
    /**
     * Only run sets this to true. startMarquee leaves it false, so startTimer can reschedule
     * before the first tick fires.
     */
    private var timerRunning = false
    private var autoPlay = false
    /**
     * Both stay null for any animationType other than 1 or 2, so timed advances swap views without
     * animation.
     */
    private var primaryInAnim: TranslateAnimation? = null
    private var primaryOutAnim: TranslateAnimation? = null

    private lateinit var nextInAnim: Animation
    private lateinit var nextOutAnim: Animation
    private lateinit var prevInAnim: Animation
    private lateinit var prevOutAnim: Animation

    private var curIndex: Int = 0

    /**
     * Used by postDelayedAddViewList. It reads viewList when it runs, not when it is posted, so
     * the latest list wins.
     */
    private val advanceRunnable = Runnable {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "addChildViewRunnable\$lambda-1", this)
        removeAllViews()
        viewList.forEach {
            addView(it)
        }
        startMarquee()
    }

    init {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartMarqueeLayout)
        // Reads attribute index 0 of the styleable, defaulting to 1 (slide downward).
        animationType = typedArray.getInt(0, 1)
        typedArray.recycle()

        if (animationType == 1) {

            // Type 1: the new child rises from one full height below into place, and the old child
            // rises one full height out of view.
            primaryInAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
            )
            primaryOutAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
            )

        } else if (animationType == 2) {

            // Type 2: the new child enters from one width to the right, and the old child leaves
            // one width to the left.
            primaryInAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )

            primaryOutAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )

        }

        //enters from the right
        nextInAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )

        //exits to the left
        nextOutAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )

        //we set the duration of the animations to 1 second
        nextInAnim.duration = 1000
        nextOutAnim.duration = 1000

        //enters from the left
        prevInAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )

        //exits to the right
        prevOutAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )

        //we set the duration of the animations to 1 second
        prevInAnim.duration = 1000
        prevOutAnim.duration = 1000

        // Lasts 1500 ms. With the default 2500 ms delay, each view sits still for about 1000 ms
        // between transitions.
        primaryInAnim?.duration = 1500
        primaryOutAnim?.duration = 1500


        // Timed advances use these. Swipes swap in the next/prev animations, and run restores
        // these before every advance.
        setInAnimation(primaryInAnim)
        setOutAnimation(primaryOutAnim)
    }

    fun getCurIndex(): Int {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "getCurIndex")
        return curIndex
    }

    fun getCurView(): ISmartView? {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "getCurView")
        return if (curIndex >= 0 && curIndex < viewList.size) {
            viewList[curIndex]
        } else {
            null
        }
    }

    fun getNextIndex(): Int {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "getNextIndex")
        // Wraps around at the end. With size 3, curIndex 1 gives 2 and curIndex 2 gives 0. An
        // empty list gives 0.
        return if (curIndex >= 0 && curIndex + 1 <= viewList.size && curIndex + 1 != viewList.size) {
            curIndex + 1
        } else {
            0
        }
    }

    /**
     * Returns null for an empty list. With a single view it returns that same view.
     */
    fun getNextView(): ISmartView? {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "getNextView")
        return if (curIndex >= 0 && curIndex + 1 <= viewList.size) {
            if (curIndex + 1 == viewList.size) {
                viewList[0]
            } else {
                viewList[curIndex + 1]
            }
        } else {
            null
        }
    }

    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Cancels any pending rebuild as well as both timer queues.
        removeCallbacks(advanceRunnable)
        stopTimer()
    }

    /**
     * With size 3, curIndex goes 0, 1, 2, 0. Reposting through the Handler means later ticks live
     * on the Handler queue, not the view's.
     */
    override fun run() {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "run")
        curIndex += 1
        if (curIndex >= viewList.size) {
            curIndex = 0
        }
        setInAnimation(primaryInAnim)
        setOutAnimation(primaryOutAnim)
        showNext()
        handler.postDelayed(this, delayTime)
        timerRunning = true
    }

    /**
     * 设置集合数据
     */
    fun setViewList(dataList: List<ISmartView>?) {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "setViewList", dataList)
        setViewListWithDelay(dataList, defaultDelay, true)
    }


    fun setViewListAutoPlay(dataList: List<ISmartView>?, autoPlay: Boolean) {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "setViewList", dataList, autoPlay)
        setViewListWithDelay(dataList, defaultDelay, autoPlay)
    }

    /**
     * 设置集合数据
     */
    fun setViewListWithDelay(dataList: List<ISmartView>?, delayTime: Long, autoPlay: Boolean) {
        LogInjectManager.info(
            "Inject_SmartMarqueeLayout",
            "setViewList",
            dataList, delayTime, autoPlay
        )
        // A null or empty list is ignored entirely, so the current views, delay and timer stay as
        // they are.
        if (null == dataList || dataList.isEmpty()) {
            return
        }

        this.autoPlay = autoPlay
        // Values under 100 ms keep the previous delayTime rather than the default.
        if (delayTime >= 100) {
            this.delayTime = delayTime
        }

        viewList.clear()
        viewList.addAll(dataList)
        curIndex = 0

        // Both queues are cleared because the timer may have been posted to either one.
        handler.removeCallbacks(this)
        removeCallbacks(this)
        timerRunning = false

        // The children are rebuilt from dataList, the argument, on a later message to the view's
        // queue.
        post {
            LogInjectManager.info("Inject_SmartMarqueeLayout", "setViewList\$lambda-0", this, dataList, autoPlay)
            removeAllViews()

            dataList.forEach {
                addView(it)
            }

            if (autoPlay) {
                startMarquee()
            }
        }
    }

    /**
     * 设置集合数据
     */
    fun postDelayedAddViewList(dataList: List<ISmartView>?) {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "postDelayedAddViewList", dataList)
        autoPlay = true
        // Unlike setViewListWithDelay, an empty list clears viewList here but leaves the existing
        // children and timer in place.
        if (null == dataList || dataList.isEmpty()) {
            viewList.clear()
            return
        }

        viewList.clear()
        viewList.addAll(dataList)
        curIndex = 0

        handler.removeCallbacks(this)
        removeCallbacks(this)
        timerRunning = false

        removeCallbacks(advanceRunnable)
        // Calling again within 250 ms replaces the pending rebuild. autoPlay was already forced
        // true, so the marquee always starts.
        postDelayed(advanceRunnable, 250)
    }

    fun startTimer() {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "startTimer")
        // Restarts only when no tick has run since the last stop and there are at least two views.
        if (!timerRunning) {
            if (viewList.size > 1) {
                stopTimer()
                startMarquee()
            }
        }
    }

    fun stopTimer() {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "stopTimer")
        handler.removeCallbacks(this)
        removeCallbacks(this)
        timerRunning = false
    }

    /**
     * 手动滑动
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "dispatchTouchEvent", event)
        // With fewer than two views there is nothing to swipe to, so events pass straight to the
        // children.
        if (viewList.size < 2) {
            return super.dispatchTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> return super.dispatchTouchEvent(event)
            MotionEvent.ACTION_UP -> {
                // The restart is scheduled before the swipe is handled, so the next automatic
                // advance comes delayTime after the finger lifts.
                if (autoPlay) {
                    startMarquee()
                }
                val deltaX = event.x - touchStartX
                // Horizontal movement under 10 px counts as a tap and is passed on to the
                // children.
                if (abs(deltaX) < 10) {
                    return super.dispatchTouchEvent(event)
                }

                // swiping right shows the previous view, swiping left the next one
                if (event.x > touchStartX) {
                    // Wraps backward. With size 3, index 0 becomes 2.
                    curIndex -= 1
                    if (curIndex < 0) {
                        curIndex = viewList.size - 1
                    }
                    setInAnimation(prevInAnim)
                    setOutAnimation(prevOutAnim)
                    showPrevious()
                } else if (event.x < touchStartX) {
                    curIndex += 1
                    if (curIndex >= viewList.size) {
                        curIndex = 0
                    }
                    setInAnimation(nextInAnim)
                    setOutAnimation(nextOutAnim)
                    showNext()
                }
                // A real swipe consumes the up event, so the children never receive it.
                return true
            }
            MotionEvent.ACTION_DOWN -> {
                // Pauses the timer while a finger is down and records where the gesture started
                // for the swipe test.
                stopTimer()
                touchStartX = event.x
            }
            else -> {
                // Other actions, such as cancel, restart the timer only when autoPlay is set.
                if (autoPlay) {
                    startMarquee()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }


    private fun startMarquee() {
        LogInjectManager.info("Inject_SmartMarqueeLayout", "startMarquee")
        // With one view or none, nothing is scheduled and the index is pinned to 0.
        if (viewList.size > 1) {
            removeCallbacks(this)
            postDelayed(this, delayTime)
        } else {
            curIndex = 0
        }
    }
}
