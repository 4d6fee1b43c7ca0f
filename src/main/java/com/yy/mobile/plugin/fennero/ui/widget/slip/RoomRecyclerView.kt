/*
 * Routes each drag on a RecyclerView by direction. onInterceptTouchEvent starts every gesture on
 * DOWN, saving the down point and whether the list sits at its top or bottom, then takes over
 * moves past touch slop from child views. onTouchEvent then locks the axis. Horizontal drags go to
 * a nested-scrolling parent instead of scrolling the list, and vertical drags that pull further
 * past the edge the gesture started at are handed back to the parent. The shared gesture flags are
 * cleared when the gesture ends.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.RateLimiter
import kotlin.math.abs

open class RoomRecyclerView : RecyclerView {
    /**
     * Finger position at the previous move, so each move yields an incremental delta.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var directionLocked = false
    private var horizontalDrag = false
    private var verticalDrag = false
    /**
     * Position at DOWN; touch slop and direction locking are measured from here.
     */
    private var downX = 0
    private var downY = 0
    private var nestedScrollStarted = false
    /**
     * Edge state taken at DOWN; the vertical hand-off only fires for the edge the gesture started
     * at.
     */
    private var atTopOnDown = false
    private var atBottomOnDown = false
    private var touchActive = false
    /**
     * Looked up lazily by getContainerTranslationX and kept once found.
     */
    private var containerView: View? = null
    /**
     * Maps a view id to its view and is filled by getCachedView. Entries stay until
     * clearViewCache, so replaced views remain cached until then.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)

    constructor(context: Context, attrSet: AttributeSet?, defStyle: Int) : super(context, attrSet, defStyle)

    /**
     * 是否横向滑动，默认false
     */
    var enableHorizontalSlide = false
    /**
     * Enables the vertical edge hand-off in onTouchEvent. Either flag also makes
     * onInterceptTouchEvent take over moves that pass touch slop.
     */
    var enableVerticalSlide = false

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // A horizontal fling fast enough for RecyclerView is also offered to the nested-scrolling
        // parent as unconsumed. The list still runs its own fling afterwards.
        if (enableHorizontalSlide && abs(velocityX) >= minFlingVelocity) {
            Logger.i(TAG, "fling velocityX:$velocityX")
            dispatchNestedFling(velocityX.toFloat(), velocityY.toFloat(), false)
        }
        return super.fling(velocityX, velocityY)
    }

    private fun getContainerTranslationX(): Float {
        if (containerView == null) {
            // Searches the host Activity for R.id.container_rl. A miss is not cached, so the
            // lookup repeats until the view exists, and 0 is returned meanwhile.
            containerView = findActivity(context)?.findViewById<View>(R.id.container_rl)
        }
        return containerView?.translationX ?: 0f
    }

    // Walks the ContextWrapper chain until an Activity is found
    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        // Stops at the first Activity or at a context that is not a wrapper; the latter yields
        // null.
        while (current !is Activity && current is ContextWrapper) {
            current = current.baseContext
        }
        return current as? Activity
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Logger.i(TAG, "dispatchTouchEvent: ${RateLimiter.asString(ev)}")
        val result = super.dispatchTouchEvent(ev)
        Logger.i(TAG, "dispatchTouchEvent: ${RateLimiter.asString(ev)} -> $result")
        return result
    }

    private fun isAtBottom(): Boolean {
        var out = false
        // Only a LinearLayoutManager is checked; any other layout manager reports false.
        if (this.layoutManager is LinearLayoutManager) {
            val layoutManager = this.layoutManager as LinearLayoutManager
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            val lastItem = layoutManager.findLastVisibleItemPosition()
            val totalItemCount = layoutManager.itemCount

            if (totalItemCount == 0)
                return true

            // This is the child index of the last visible item, e.g. visible positions 15 to 19
            // give child 4. That item must be the final adapter item and its bottom must sit
            // within the measured height.
            val childAt = getChildAt(lastItem - firstItem)
                ?: return true

            if (lastItem == totalItemCount - 1 && childAt.bottom <= this.measuredHeight) {
                out = true
            }
        }
        return out
    }

    private fun isAtTop(): Boolean {
        var out = false
        if (this.layoutManager is LinearLayoutManager) {
            val layoutManager = this.layoutManager as LinearLayoutManager
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            // No child counts as at top. Otherwise the first child must be adapter position 0 with
            // y exactly 0f, so any top offset fails.
            val childAt = getChildAt(0)
                ?: return true

            if (childAt.y == 0f && firstItem == 0) {
                out = true
            }
        }
        return out
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        Logger.i(TAG, "onInterceptTouchEvent: ${RateLimiter.asString(ev)}")
        var result = super.onInterceptTouchEvent(ev)
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Reset gesture state on every new DOWN
                touchActive = true
                // A ViewGroup consults onInterceptTouchEvent on every DOWN, so per-gesture state
                // starts here rather than in onTouchEvent.
                atBottomOnDown = isAtBottom()
                atTopOnDown = isAtTop()
                directionLocked = false
                horizontalDrag = false
                verticalDrag = false
                nestedScrollStarted = false
                lastTouchX = (ev.x + 0.5f).toInt()
                downX = lastTouchX
                lastTouchY = (ev.y + 0.5f).toInt()
                downY = lastTouchY
            }

            MotionEvent.ACTION_MOVE -> {
                // If either horizontal or vertical sliding is enabled, intercept when movement exceeds touch slop
                val x = (ev.x + 0.5f).toInt()
                val y = (ev.y + 0.5f).toInt()
                val dx = downX - x
                val dy = downY - y
                // Direction is not checked here. With slop 16, a 20px move either way takes the
                // gesture from children, and onTouchEvent decides the axis.
                if ((abs(dx) >= touchSlop || abs(dy) >= touchSlop) && (enableHorizontalSlide || enableVerticalSlide)) {
                    Logger.i(TAG, "intercept: enableHorizontal: $enableHorizontalSlide, enableVertical: $enableVerticalSlide")
                    result = true
                }
            }
        }
        Logger.i(TAG, "onInterceptTouchEvent: ${RateLimiter.asString(ev)} -> $result")
        return result
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        Logger.i(TAG, "onTouchEvent: ${RateLimiter.asString(e)}")
        val out = when (e.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                // reset gesture state when the gesture ends
                directionLocked = false
                horizontalDrag = false
                verticalDrag = false
                // On UP, super runs before the reset so RecyclerView can finish the drag and start
                // any fling, which may reach the fling override above. CANCEL and OUTSIDE leave
                // result null, so super runs after the reset instead, and super runs exactly once
                // per end event.
                val result = if (e.action == MotionEvent.ACTION_UP) {
                    super.onTouchEvent(e)
                } else null

                if (nestedScrollStarted)
                    stopNestedScroll()

                nestedScrollStarted = false
                atTopOnDown = false
                atBottomOnDown = false
                touchActive = false
                result ?: super.onTouchEvent(e)
            }

            MotionEvent.ACTION_MOVE -> {
                // vertical slide handling and interact with parent
                val x = (e.x + 0.5f + getContainerTranslationX()).toInt()
                val y = (e.y + 0.5f).toInt()
                if (enableHorizontalSlide && horizontalDrag) {
                    Logger.i(TAG, "xxx dispatchNestedScroll: x: $x lastTouchX:$lastTouchX")
                    // Positive when the finger moves left, e.g. lastTouchX 300 to x 280 gives dx
                    // 20, passed to the parent as unconsumed.
                    val dx = lastTouchX - x
                    lastTouchX = x
                    lastTouchY = y

                    if (!nestedScrollStarted) {
                        nestedScrollStarted = true
                        startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL)
                    }
                    Logger.i(TAG, "isStartNest: $nestedScrollStarted, dispatchNestedScroll: dx: $dx")
                    dispatchNestedScroll(0, 0, dx, 0, IntArray(2))
                    Logger.i(TAG, "isHorizontal is true, return true")
                    // Returning without super keeps the list itself from scrolling while the
                    // parent handles the drag.
                    return true
                }
                if (enableVerticalSlide && verticalDrag) {
                    val deltaY = y - lastTouchY
                    lastTouchX = x
                    lastTouchY = y

                    // Once the list is dragged past the edge it started at, hand the gesture back to the parent
                    val pullDownAtTop = atTopOnDown && deltaY > 0 && isAtTop()
                    val pushUpAtBottom = atBottomOnDown && deltaY < 0 && isAtBottom()
                    val canParentScroll = pullDownAtTop || pushUpAtBottom
                    if (canParentScroll) {
                        // Allow the parent to intercept again
                        parent.requestDisallowInterceptTouchEvent(false)
                        Logger.i(TAG, "parent can intercept, and return false")
                        // super is skipped for this move, so the list does not scroll.
                        return false
                    }
                }

                // While not yet decided, lock direction only if movement exceeds touch slop and
                // either sliding mode is enabled on this view.
                if (!directionLocked && (enableHorizontalSlide || enableVerticalSlide)) {
                    val dx = downX - (e.x + 0.5f).toInt()
                    val dy = downY - y
                    // Example: down at (100,100) and a move to (70,95) give dx 30 and dy 5, so the
                    // drag is horizontal. An exact tie locks nothing and is checked again. The
                    // lock acts from the next move, since the branches above already ran.
                    if (abs(dx) >= touchSlop || abs(dy) >= touchSlop) {
                        if (abs(dx) > abs(dy)) {
                            // horizontal drag is determined (left or right)
                            directionLocked = true
                            horizontalDrag = true
                        } else if (abs(dy) > abs(dx)) {
                            // vertical drag
                            directionLocked = true
                            verticalDrag = true
                        }
                    }
                }
                lastTouchX = x
                lastTouchY = y
                super.onTouchEvent(e)
            }

            else -> super.onTouchEvent(e)
        }
        return out
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(id: Int): View? {
        // Returns a cached view, else looks it up by id under this view and caches only a non-null
        // result, so misses repeat the search.
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    companion object {
        private const val TAG = "RoomRecyclerView"
    }

}
