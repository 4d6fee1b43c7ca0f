/*
 * Extends RecyclerView to filter touch, fling, programmatic scroll and accessibility input for a
 * vertically paged list. Interception decides once per gesture whether movement is vertical and
 * leaves horizontal gestures to children, while onTouchEvent drops input during a cooldown after
 * selectMill, which callers can update. Flings whose vertical speed does not exceed a threshold
 * are swallowed at the nested pre-fling step. While a ChannelSlideLayoutManager reports a selected
 * position, long-range jumps, accessibility scroll actions and child rectangle requests are
 * refused. Clearing slideEnable turns off interception and touch scrolling.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.Logger
import kotlin.math.abs

/**
 * [描述] 支持嵌套滑动的RecyclerView
 * <p>支持嵌套滑动</p>
 *
 */
open class NestedRecyclerView : RecyclerView {

    companion object {
        /**
         * Largest allowed gap from the selected position: with selected 10, target 15 scrolls but
         * 16 is dropped.
         */
        private const val LONG_RANGE_DISTANCE = 5
    }

    /**
     * Starts at construction time, so touches in the first fastSlideMillThreshold milliseconds are
     * dropped unless a caller resets it.
     */
    var selectMill: Long = System.currentTimeMillis()
    var fastSlideMillThreshold = 500L  // 用于防止快速切换视频

    var flingVelocityYThreshold = 2000f  //纵向上的滑动相应速度阈值，超过这个速度就是滑动ScrollView，小于这个速度就不进行滑动

    private var moveToDownEnabled = true //是否转为Down事件

    /**
     * Becomes true once the pointer passes the 2dp slop since the last DOWN; the direction is then
     * fixed for the gesture.
     */
    private var isRealMove = false
    /**
     * True means vertical or not yet decided.
     */
    private var verticalSlide = true
    /**
     * Raw screen origin of the last DOWN seen by interception; -1 until one arrives.
     */
    private var downRawX: Float = -1f
    private var downRawY: Float = -1f

    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL in dispatchTouchEvent; other
     * actions leave it unchanged.
     */
    var fling = false

    //是否允许滑动
    var slideEnable = true
        set(value) {
            field = value
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!slideEnable){
            Logger.info(logTag, "slideEnable==onInterceptTouchEvent is false, return")
            // Asks ancestors not to intercept either, while this view also declines.
            requestDisallowInterceptTouchEvent(true)
            return false
        }
        // A MOVE arriving while no DOWN has been recorded since construction or the last other
        // action rewrites the event object itself, so super and later handlers see ACTION_DOWN and
        // the origin is taken here.
        if (moveToDownEnabled && ev != null && ev.action == MotionEvent.ACTION_MOVE) {
            ev.action = MotionEvent.ACTION_DOWN //转换为Down事件
            Logger.info(logTag, "Change MOVE To DOWN")
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                isRealMove = false
                // Any action other than DOWN or MOVE turns the rewrite back on.
                moveToDownEnabled = false
                verticalSlide = true
                Logger.info(logTag, "ACTION_DOWN")
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = ev.rawX - downRawX
                val diffY = ev.rawY - downRawY
                Logger.info(logTag, "ACTION_MOVE diffX=$diffX diffY=$diffY" + ",isRealMove=$isRealMove")
                if (!isRealMove) { //真实滑动还没开始
                    val xMove = abs(diffX)
                    val yMove = abs(diffY)
                    // Prefers the app context's display metrics from BasicConfig and falls back to
                    // system resources.
                    val displayMetrics = (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics
                    // Slop is 2dp on either axis, 6px at density 3.
                    isRealMove = xMove > 2 * displayMetrics.density || yMove > 2 * displayMetrics.density
                    if (isRealMove) {
                        // dx 20, dy 12 gives 12 > 14 false, so horizontal; dx 4, dy 10 gives
                        // vertical.
                        verticalSlide = yMove > xMove * 0.7f
                        Logger.info(logTag, "isVerticalSlide=$verticalSlide")
                    }
                }
                // Returning without calling super keeps RecyclerView from starting a drag, so
                // children keep the events.
                if (!verticalSlide) {
                    // 横向滑动，不拦截
                    return false
                }
            }
            else -> {
                // UP, CANCEL, pointer actions and the rest reset the gesture state.
                isRealMove = false
                moveToDownEnabled = true
                verticalSlide = true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!slideEnable){
            Logger.info(logTag, "slideEnable==onTouchEvent is false, return")
            return false
        }
        // With selectMill 1000 and now 1300, 300 < 500, so the event is dropped and not passed to
        // RecyclerView.
        if (System.currentTimeMillis() - selectMill >= fastSlideMillThreshold) {
            return super.onTouchEvent(ev)
        }
        Logger.info(logTag, "Prevent fast sliding")
        return false
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        Logger.info(logTag, "dispatchNestedPreFling velocityY=$velocityY")
        // Only vertical speed is compared; a true result marks the pre-fling consumed, so
        // RecyclerView skips the nested fling, its fling listener and its own fling: velocityY
        // 1500 gives no fling, 2500 proceeds.
        return if (abs(velocityY) > flingVelocityYThreshold) {
            super.dispatchNestedPreFling(velocityX, velocityY)
        } else true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            fling = true
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            fling = false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        Logger.info(logTag, "onAttachedToWindow")
        super.onAttachedToWindow()
    }

    private val logTag = "NestedRecyclerView"
    override fun onViewAdded(child: View?) {
        Logger.info(logTag, "bgl== onViewAdded=${child?.hashCode()}")
        super.onViewAdded(child)
    }

    override fun addView(child: View?) {
        Logger.info(logTag, "bgl== addView1=${child?.hashCode()}")
        super.addView(child)
    }

    override fun addView(child: View?, index: Int) {
        Logger.info(logTag, "bgl== addView2=${child?.hashCode()}")
        super.addView(child, index)
    }

    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        Logger.info(logTag, "onChildAttachedToWindow child=${child.hashCode()}")
    }

    override fun removeViewAt(index: Int) {
        // 脱离窗口时 remove 子 view 可能抛出 NPE，此处吞掉该异常
        try {
            super.removeViewAt(index)
        } catch (e: NullPointerException) {
            Logger.error(logTag, "removeViewAt swallow NPE in detach, index=$index childCount=$childCount", e)
        }
    }

    private fun hasSelectedChannel(): Boolean {
        // False for any other layout manager, since the fallback -1 fails the test.
        return ((layoutManager as? ChannelSlideLayoutManager)?.getSelectedPosition() ?: -1) >= 0
    }

    private fun isScrollAction(action: Int): Boolean {
        return action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD ||
                action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ||
                action == android.R.id.accessibilityActionScrollUp ||
                action == android.R.id.accessibilityActionScrollDown ||
                action == android.R.id.accessibilityActionScrollToPosition
    }

    override fun performAccessibilityAction(action: Int, arguments: android.os.Bundle?): Boolean {
        // Returning false reports the action unhandled, so accessibility services cannot page the
        // list while a channel is selected.
        if (isScrollAction(action) && hasSelectedChannel()) {
            Logger.info(
                logTag,
                "block accessibility scroll action=0x${Integer.toHexString(action)}"
            )
            return false
        }
        return super.performAccessibilityAction(action, arguments)
    }

    private fun shouldBlockScroll(position: Int, smooth: Boolean): Boolean {
        val selectedPosition = (layoutManager as? ChannelSlideLayoutManager)?.getSelectedPosition() ?: -1
        // With no selected position nothing is blocked.
        if (selectedPosition < 0) return false
        val distance = abs(position - selectedPosition)
        if (distance > LONG_RANGE_DISTANCE) {
            Logger.info(
                logTag,
                "block long-range ${if (smooth) "smoothScrollToPosition" else "scrollToPosition"}" +
                    " target=$position selected=$selectedPosition distance=$distance"
            )
            return true
        }
        return false
    }

    override fun scrollToPosition(position: Int) {
        if (shouldBlockScroll(position, smooth = false)) return
        super.scrollToPosition(position)
    }

    override fun smoothScrollToPosition(position: Int) {
        if (shouldBlockScroll(position, smooth = true)) return
        super.smoothScrollToPosition(position)
    }

    override fun requestChildRectangleOnScreen(child: View, rect: Rect, immediate: Boolean): Boolean {
        // While a channel is selected, returns false without scrolling, so focus changes or
        // children asking to be shown cannot move the list.
        if (hasSelectedChannel()) {
            Logger.info(logTag, "block requestChildRectangleOnScreen immediate=$immediate")
            return false
        }
        return super.requestChildRectangleOnScreen(child, rect, immediate)
    }
}
