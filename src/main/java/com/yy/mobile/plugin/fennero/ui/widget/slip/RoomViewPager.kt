/*
 * Lets a leftward drag that begins on a ViewPager's last page scroll a nested-scrolling parent
 * instead of paging. onTouchEvent records on DOWN whether the last page is showing and locks the
 * drag once it passes touch slop. On later moves it dispatches each horizontal delta through
 * NestedScrollingChildHelper, and ending the gesture stops any nested scroll and clears the flags.
 * The forwarding is off until setEnableHorizontalSlide(true), and as a nested-scrolling parent the
 * pager accepts every nested scroll from descendants.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent
import androidx.core.view.ViewCompat
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.ui.widget.FixedTouchViewPager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.RateLimiter

class RoomViewPager : FixedTouchViewPager, NestedScrollingParent, NestedScrollingChild {

    /**
     * Previous move position; forwarded deltas are taken between consecutive moves.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var directionLocked = false
    private var horizontalDrag = false
    /**
     * DOWN position; touch slop is measured from here.
     */
    private var downX = 0
    private var downY = 0
    private var nestedScrollStarted = false
    /**
     * Taken at DOWN, so forwarding depends on the page showing when the gesture began.
     */
    private var startedAtLastPage = false
    private var touchActive = false
    /**
     * Both constructors enable it; while disabled, the helper starts no nested scroll and
     * dispatches nothing.
     */
    private val childHelper: NestedScrollingChildHelper? = NestedScrollingChildHelper(this)

    constructor(context: Context) : super(context) {
        childHelper?.isNestedScrollingEnabled = true
    }

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        childHelper?.isNestedScrollingEnabled = true
    }

    companion object {
        private const val TAG = "RoomViewPager"
    }

    private var enableHorizontalSlide = false

    private fun isLastPage(): Boolean {
        LogInjectManager.info("Inject_RoomViewPager", "isRight")
        val currentItem = currentItem
        // Uses the adapter's page count. With no pages it counts as the last page.
        val pageCount = adapter?.count ?: 0
        if (pageCount == 0) return true
        // Example: 3 pages with currentItem 2 gives true.
        return currentItem == pageCount - 1
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_RoomViewPager", "dispatchTouchEvent", ev)
        Logger.i(TAG, "dispatchTouchEvent: ${RateLimiter.asString(ev)}")
        val result = super.dispatchTouchEvent(ev)
        Logger.i(TAG, "dispatchTouchEvent: ${RateLimiter.asString(ev)} -> $result")
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_RoomViewPager", "onInterceptTouchEvent", ev)
        Logger.i(TAG, "onInterceptTouchEvent: ${RateLimiter.asString(ev)}")
        val result = super.onInterceptTouchEvent(ev)
        Logger.i(TAG, "onInterceptTouchEvent: ${RateLimiter.asString(ev)} -> $result")
        return result
    }

    /**
     * Accepts every nested scroll a descendant starts, on any axis.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        LogInjectManager.info("Inject_RoomViewPager", "onStartNestedScroll", child, target, nestedScrollAxes)
        return true
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_RoomViewPager", "onTouchEvent", e)
        Logger.i(TAG, "onTouchEvent: ${RateLimiter.asString(e)}")
        // The event object itself is rewritten, so super.onTouchEvent also receives a DOWN and
        // measurement starts from this point.
        if (!touchActive && e != null) {
            // ensure gesture state is initialized when first touch enters viewpager's touch pipeline
            e.action = MotionEvent.ACTION_DOWN
        }
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchActive = true
                startedAtLastPage = isLastPage()
                directionLocked = false
                horizontalDrag = false
                nestedScrollStarted = false
                lastTouchX = (e.x + 0.5f).toInt()
                downX = lastTouchX
                lastTouchY = (e.y + 0.5f).toInt()
                downY = lastTouchY
            }

            MotionEvent.ACTION_MOVE -> {
                val x = (e.x + 0.5f).toInt()
                val y = (e.y + 0.5f).toInt()

                // Forwards only when the flag is enabled, the gesture started on the last page and
                // it is locked as a leftward drag. dx = lastTouchX - x, so a move from 400 to 380
                // sends 20 as unconsumed. Returning before super keeps the pager from paging.
                if (enableHorizontalSlide && startedAtLastPage && horizontalDrag) {
                    val dx = lastTouchX - x
                    lastTouchX = x
                    lastTouchY = y

                    if (!nestedScrollStarted) {
                        nestedScrollStarted = true
                        val start = childHelper?.startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL)
                        Logger.i(TAG, "startNestedScroll: $start")
                    }
                    Logger.i(TAG, "isStartNest: $nestedScrollStarted, dispatchNestedScroll: dx: $dx")
                    childHelper?.dispatchNestedScroll(0, 0, dx, 0, IntArray(2))
                    Logger.i(TAG, "isHorizontal is true, return true")
                    return true
                }

                // Once either axis passes slop, the lock holds for the rest of the gesture.
                // horizontalDrag is set only when horizontal movement dominates and dx > 0, a
                // leftward move, e.g. down at 500, x 470, dy 4 with slop 16. A rightward or
                // vertical first move rules out forwarding, and forwarding starts from the next
                // move.
                if (enableHorizontalSlide && !directionLocked) {
                    val dx = downX - x
                    val dy = downY - y
                    if (kotlin.math.abs(dx) >= touchSlop || kotlin.math.abs(dy) >= touchSlop) {
                        if (kotlin.math.abs(dx) > kotlin.math.abs(dy)) {
                            if (dx > 0)
                                horizontalDrag = true
                        }
                        directionLocked = true
                    }
                }
                lastTouchX = x
                lastTouchY = y
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                directionLocked = false
                horizontalDrag = false
                // A nested scroll is stopped only if one was started; super still receives the end
                // event below.
                if (nestedScrollStarted)
                    childHelper?.stopNestedScroll()
                nestedScrollStarted = false
                startedAtLastPage = false
                touchActive = false
            }
        }
        return super.onTouchEvent(e)
    }

    /**
     * Only changes the flag; a gesture already in progress reads it on its next move.
     */
    fun setEnableHorizontalSlide(enable: Boolean) {
        LogInjectManager.info("Inject_RoomViewPager", "setEnableHorizontalSlide", enable)
        enableHorizontalSlide = enable
    }

    fun getEnableHorizontalSlide(): Boolean {
        LogInjectManager.info("Inject_RoomViewPager", "getEnableHorizontalSlide")
        return enableHorizontalSlide
    }

}
