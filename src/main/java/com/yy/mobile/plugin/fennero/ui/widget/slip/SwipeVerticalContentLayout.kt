/*
 * Turns one touch gesture's scroll and fling callbacks into either vertical or horizontal content
 * movement. dispatchScroll locks the gesture to an axis from the first move whose dx and dy differ
 * in size. It then routes vertical moves to a Scroller-held offset and horizontal ones to
 * HorizontalSwipeHelper, which can pass them through clearBridge to a clear-screen layout or
 * sidebar. mode, scrollDirection and scrollStarted are shared by every entry point. finishSwipe
 * ends the gesture, but a released scroll first waits 20 ms for a fling, and a running fling waits
 * until mode leaves FLING. Once finished, a vertical offset either springs back to 0 or runs on to
 * a full height.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import app.room.gesture.GestureDispatcher
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger

/**
 * 频道整个内容左右滑动或上下滑动
 */
open class SwipeVerticalContentLayout : NestedSwipeFrameLayout {

    companion object {

        private const val TAG = "SwipeVerticalContentLayout"

        const val FLING_VELOCITY_KEY = "fling_channel_velocity_key"

        /**
         * Runs 20 ms after a scroll is released, and finishes the gesture only if no fling started
         * in the meantime.
         */
        private fun SwipeVerticalContentLayout.finishScrollIfNotFling() {
            if (mode != Mode.FLING) {
                Logger.info(TAG, "onHandleScrollTouchOrderFinish mode scroll and no fling")
                onTouchOrderFinish()
            }
        }
    }

    enum class Mode {
        NONE,
        FLING,
        SCROLL,
        FLING_DONE,
        SCROLL_DONE
    }

    /**
     * Gesture state: NONE between gestures, and SCROLL or FLING while this layout consumes moves.
     * SCROLL_DONE means a released scroll is waiting for a fling, and FLING_DONE means the
     * scroller stopped during a fling. Any mode other than FLING or SCROLL lets onTouchOrderFinish
     * reset the gesture.
     */
    var mode = Mode.NONE

    /**
     * 滚动方向
     */
    var scrollDirection = ScrollDirection.NONE
        /**
         * Set by dispatchScroll, and cleared to NONE when the gesture finishes or
         * resetContentTranslation runs.
         */
        private set

    /**
     * Holds the vertical offset. finalY is the target read on release, and computeScroll passes
     * currY to setContentTranslationY while it animates.
     */
    private val scroller = Scroller(context, LinearInterpolator())

    /**
     * 是否返回初始位置
     */
    private var returnToStart = true

    /**
     * Takes horizontal scroll, fling and finish for this layout. Delegates reach it through
     * setSideHorizontalDelegate, addSideHorizontalDelegate and clearBridge.
     */
    private var horizontalHelper = com.yy.mobile.plugin.fennero.ui.widget.slip.HorizontalSwipeHelper()

    private val contentTranslationY: Float
        get() {
            return 0F
        }

    /**
     * True from the first scroll or fling of a gesture until onTouchOrderFinish resets it. It
     * gates the single horizontalHelper.onStart call per gesture.
     */
    private var scrollStarted = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)
    constructor(context: Context, attrSet: AttributeSet, defStyle: Int) :
            super(context, attrSet, defStyle)

    /**
     * 当前是否为上下方向的滑动
     */
    private val isVerticalScroll: Boolean
        get() = scrollDirection == ScrollDirection.BOTTOM_TO_TOP || scrollDirection == ScrollDirection.TOP_TO_BOTTOM

    /**
     * 当前是否为左右方向的滑动
     */
    private val isHorizontalScroll: Boolean
        get() = scrollDirection == ScrollDirection.LEFT_TO_RIGHT || scrollDirection == ScrollDirection.RIGHT_TO_LEFT

    private fun canFlingVertically(velocityY: Float, scrollDirection: ScrollDirection): Boolean {
        return false
    }

    private fun canVerticalScroll(dy: Int): Boolean {
        return false
    }

    private fun setContentTranslationY(y: Float) {
    }

    /**
     * 双击
     * @param e MotionEvent
     */
    override fun handleDoubleTap(e: MotionEvent?): Boolean {
        // With no GestureDispatcher registered, the double tap is not consumed.
        val dartsNullable = DartsApi.getDartsNullable(GestureDispatcher::class.java)
        return dartsNullable?.dispatchDoubleTap(e) ?: false;
    }

    /**
     * 惯性滑动
     *
     * @return 如果惯性滑动交给了内部处理，那么返回 true
     */
    override fun dispatchFling(velocityX: Float, velocityY: Float): Boolean {
        Logger.debug(TAG, "dispatchFling: $velocityX, $velocityY, mode: $mode, scrollDirection: $scrollDirection")
        if (!scrollStarted) {
            scrollStarted = true
        }

        var result: Boolean
        // Works only on the axis already locked by dispatchScroll; a fling that arrives while
        // scrollDirection is still NONE is refused. A true result switches mode to FLING, which
        // makes later dispatchScroll calls return true and onTouchOrderFinish wait.
        if (isVerticalScroll) {
            if (!isVerticalEnable()) {
                Logger.debug(TAG, "isVerticalEnable: false")
                Logger.debug(TAG, "dispatchFling: result: false")
                return false
            }

            // 处理惯性滑动,判断是否可以垂直滚动
            result = canFlingVertically(velocityY, scrollDirection)
            if (result) {
                mode = Mode.FLING
            }
            Logger.debug(TAG, "dispatchFling: result: $result")
        } else if (isHorizontalScroll) {
            if (!isHorizontalEnable()) {
                Logger.debug(TAG, "isHorizontalEnable: false")
                Logger.debug(TAG, "dispatchFling: result: false")
                return false
            }

            // On false, mode stays as it was, for example SCROLL_DONE, so the pending 20 ms finish
            // still runs.
            result = horizontalHelper.doFling(velocityX)
            if (result) {
                mode = Mode.FLING
            }
            Logger.debug(TAG, "dispatchFling: result: $result")
        } else {
            Logger.debug(TAG, "dispatchFling: result: false")
            return false
        }

        return result
    }

    /**
     * 滑动请求.
     *
     * @return true 如果OnTouchOrder处理了这次滑动.
     */
    override fun dispatchScroll(dx: Int, dy: Int): Boolean {
        Logger.debug(TAG, "dispatchScroll: $dx, $dy, mode: $mode, scrollDirection: $scrollDirection")

        // During a fling every scroll is reported as consumed without moving anything.
        if (mode == Mode.FLING) {
            Logger.debug(TAG, "dispatchScroll: result: true")
            return true
        }

        // Axis lock: the first move with a dominant axis fixes it, so dx=3, dy=-8 gives
        // TOP_TO_BOTTOM. Equal sizes, including (0, 0), leave NONE so the next call tries again.
        if (scrollDirection == ScrollDirection.NONE) {
            if (Math.abs(dy) > Math.abs(dx)) {
                scrollDirection = if (dy > 0) {
                    ScrollDirection.BOTTOM_TO_TOP
                } else {
                    ScrollDirection.TOP_TO_BOTTOM
                }
            } else if (Math.abs(dx) > Math.abs(dy)) {
                scrollDirection = if (dx > 0) ScrollDirection.RIGHT_TO_LEFT
                else ScrollDirection.LEFT_TO_RIGHT
            }
        }
        Logger.debug(TAG, "new scrollDirection：$scrollDirection")
        if (scrollDirection == ScrollDirection.NONE) {
            Logger.debug(TAG, "dispatchScroll: result: false")
            return false
        }

        var result: Boolean
        if (isVerticalScroll) {
            if (!isVerticalEnable()) {
                Logger.debug(TAG, "isVerticalEnable: false")
                Logger.debug(TAG, "dispatchScroll: result: false")
                return false
            }

            // Within the locked axis the sign is read again on each move. The direction can flip
            // between BOTTOM_TO_TOP and TOP_TO_BOTTOM but never turns horizontal, and a dy of 0
            // counts as TOP_TO_BOTTOM.
            scrollDirection = if (dy > 0) {
                ScrollDirection.BOTTOM_TO_TOP
            } else {
                ScrollDirection.TOP_TO_BOTTOM
            }

            if (!scrollStarted) {
                scrollStarted = true
            }
            // 处理垂直滚动
            result = canVerticalScroll(dy)
            if (result) {
                mode = Mode.SCROLL
            }
            Logger.debug(TAG, "dispatchScroll: result: $result")
        } else if (isHorizontalScroll) {
            if (!isHorizontalEnable()) {
                Logger.debug(TAG, "isHorizontalEnable: false")
                Logger.debug(TAG, "dispatchScroll: result: false")
                return false
            }

            scrollDirection = if (dx > 0) ScrollDirection.RIGHT_TO_LEFT
            else ScrollDirection.LEFT_TO_RIGHT

            // onStart runs once per gesture, before the first horizontal doScroll. A fling
            // dispatched earlier in the same gesture also sets scrollStarted, and then onStart is
            // not called.
            if (!scrollStarted) {
                horizontalHelper.onStart()
                scrollStarted = true
            }

            // 处理水平滚动
            result = horizontalHelper.doScroll(dx)
            if (result) {
                mode = Mode.SCROLL
            }
            Logger.debug(TAG, "dispatchScroll: result: $result")
        } else {
            Logger.debug(TAG, "dispatchScroll: result: false")
            return false
        }

        return result
    }

    /**
     * TouchOrder结束.
     */
    override fun finishSwipe() = onTouchOrderFinish()

    /**
     * Reached from finishSwipe, from the delayed check, from computeScroll when a fling's scroller
     * stops, and from onFlingDone and finishFling.
     */
    fun onTouchOrderFinish() {
        if (mode == Mode.FLING) {
            Logger.info(TAG, "onHandleScrollTouchOrderFinish mode fling ,wait it finish")
            return
        } else if (mode == Mode.SCROLL) {
            Logger.info(TAG, "onHandleScrollTouchOrderFinish mode scroll ,wait it fling finish")
            mode = Mode.SCROLL_DONE
            // If dispatchFling takes over within 20 ms, mode becomes FLING and the delayed check
            // does nothing. Otherwise it calls back here in SCROLL_DONE and falls through to the
            // reset below.
            postDelayed({ finishScrollIfNotFling() }, 20L)
            // 正常来说，滚动结束之后会发生一次惯性滑动drag消息，所以这里等待fling消息一段时间，如果没有fling消息的话，则认为滚动结束了
            return
        }
        // From here the gesture is over: scrollStarted and mode are cleared before the release is
        // applied.
        scrollStarted = false
        mode = Mode.NONE

        if (scrollDirection == ScrollDirection.NONE) {
            return
        }

        if (isVerticalScroll && isVerticalEnable()) {
            // Stopping any running animation leaves the content at finalY, the offset the release
            // starts from.
            scroller.abortAnimation()

            Logger.info(TAG, "onHandleScrollTouchOrderFinish mode none, dispatch action and scroll back")
            if (scroller.finalY == 0) {
                // 当前的位置和原始位置重合，直接返回即可
                scrollDirection = ScrollDirection.NONE
                return
            }
            val startY: Int
            val dy: Int

            // Release rule at 40% of height. With height 1000, finalY 300 springs back by -300 to
            // 0, while finalY -500 runs on by -500 to -1000, a full height in its own direction.
            if (Math.abs(scroller.finalY) < height * 0.4f) {
                // 还没到达伸缩阈值，回到初始位置
                returnToStart = true
                startY = scroller.finalY
                dy = -scroller.finalY
            } else {
                returnToStart = false
                dy =
                    (if (scroller.finalY < 0) -height else height) - scroller.finalY
                startY = scroller.finalY
            }

            // 执行到坐标(0, y)之间的动画
            scroller.startScroll(
                0, startY, 0, dy,
                200
            )
            // Triggers computeScroll, which plays the 200 ms animation frame by frame.
            invalidate()
        } else if (isHorizontalScroll && isHorizontalEnable()) {
            // 处理水平滚动
            horizontalHelper.doTouchFinish()
        }
        // Cleared after both branches so the next gesture locks its axis anew; the finalY == 0
        // case clears it itself and returns early.
        scrollDirection = ScrollDirection.NONE
    }

    /**
     * 变换恢复.
     */
    open fun resetTranslation() {
        // 恢复垂直方向上的偏移量
        setContentTranslationY(0f)
    }

    open fun onTouchStart() {
    }

    /**
     * 设置水平滚动的代理对象.
     */
    fun setSideHorizontalDelegate(delegate: SideHorizontalDelegate?) {
        // Once the delegate is set or cleared, clearBridge is added again whenever a clear layout
        // or sidebar has been attached.
        if (delegate != null) horizontalHelper.setDelegate(
            delegate
        ) else horizontalHelper.clearDelegate()
        if (clearAttached) horizontalHelper.addDelegate(clearBridge)
    }

    /**
     * Clear-screen and sidebar slots: the dispatcher sends horizontal moves to the clear layout or
     * the sidebar by their states (ContentState codes).
     */
    private val clearDispatcher = SlipContentHorizontalDispatcher()
    private var clearAttached = false
    /**
     * Forwards each horizontal callback from horizontalHelper one-to-one to clearDispatcher.
     */
    private val clearBridge = object : SideHorizontalDelegate {
        override fun onHorizontalStart() = clearDispatcher.onStart()
        override fun onHorizontalScroll(dx: Int) = clearDispatcher.doScroll(dx)
        override fun onHorizontalFling(velocityX: Float) = clearDispatcher.doFling(velocityX)
        override fun onHorizontalFinish() = clearDispatcher.doTouchFinish()
        override fun onHorizontalReset() = clearDispatcher.onReset()
    }

    /** The clear-screen layout takes horizontal moves; null detaches it. */
    fun attachClearLayout(layout: ContentDelegate?) {
        // Attaching sets clearAttached and adds clearBridge to horizontalHelper. Passing null only
        // removes the clear delegate from the dispatcher.
        if (layout != null) {
            clearDispatcher.addClearDelegate(layout)
            clearAttached = true
            horizontalHelper.addDelegate(clearBridge)
        } else {
            clearDispatcher.removeClearDelegate()
        }
    }

    /** The sidebar takes horizontal moves while it is open or moving. */
    fun attachSideBar(sideBar: ContentDelegate) {
        // Same registration as attachClearLayout, so a sidebar on its own also routes horizontal
        // moves through clearBridge.
        clearDispatcher.addSideDelegate(sideBar)
        clearAttached = true
        horizontalHelper.addDelegate(clearBridge)
    }

    /** Clear state as ContentState codes: 10 canceled, 30 cleared. */
    fun setClearState(state: Int) = clearDispatcher.updateScrollState(state)

    /** Sidebar state as ContentState codes: 20 closed, 40 open. */
    fun setSettleDuration(state: Int) = clearDispatcher.updateScrollState(state)

    /** The clear layout's or sidebar's fling animation ended: the gesture is finished. */
    fun onFlingDone() = onTouchOrderFinish()

    /**
     * Like onFlingDone, this goes through onTouchOrderFinish, so it has effect only once mode has
     * left FLING, for example after computeScroll set FLING_DONE.
     */
    fun finishFling() = onTouchOrderFinish()

    /**
     * 添加水平滚动的代理对象.
     */
    fun addSideHorizontalDelegate(delegate: SideHorizontalDelegate) {
        Logger.info(TAG, "addSideHorizontalDelegate")
        horizontalHelper.addDelegate(delegate)
    }

    /**
     * 恢复到滑动前的内容状态
     */
    fun resetContentTranslation() {
        Logger.info(TAG, "resetContentTranslation")
        // Animates from the current target back to 0 in 50 ms without the 40% rule, so finalY 300
        // moves by -300.
        scroller.startScroll(0, scroller.finalY, 0, -scroller.finalY, 50)
        invalidate()
        // Mode and direction are cleared at once rather than after the animation; scrollStarted is
        // left as it is.
        mode = Mode.NONE
        scrollDirection = ScrollDirection.NONE
        returnToStart = true
        horizontalHelper.onReset()
    }

    /**
     * 水平触摸事件监听
     */
    fun onHorizontalTouch(action: Int) {
        horizontalHelper.onTouch(action)
    }

    override fun computeScroll() {
        super.computeScroll()

        // Runs on each draw pass. While the scroller animates, the offset is applied and another
        // frame is requested. Once the scroller is idle during FLING, mode becomes FLING_DONE, so
        // onTouchOrderFinish no longer waits and resets the gesture.
        if (scroller.computeScrollOffset()) {
            setContentTranslationY(scroller.currY.toFloat())
            invalidate()
        } else if (mode == Mode.FLING) {
            mode = Mode.FLING_DONE
            onTouchOrderFinish()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the vertical animation so computeScroll gets no more frames, and releases
        // horizontalHelper.
        scroller.abortAnimation()
        horizontalHelper.release()
    }
}
