/*
 * Snaps a paged channel list one page at a time. findTargetSnapPosition either returns the
 * remembered lastSnapPosition when SlideInterceptorRegistry intercepts the swipe, or keeps the
 * default pager result within one page of it and stores that result as the new lastSnapPosition.
 * createScroller builds a ChannelSmoothScroller with capped timing and keeps it, so
 * scrollerTargetPosition can report where it is heading. slideToNext and slideToTarget start
 * programmatic scrolls on the held RecyclerView. release drops both references, after which those
 * calls do nothing and createScroller returns null.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.duowan.mobile.basemedia.api.slidechannel.SlideInterceptorRegistry
import com.yy.mobile.util.log.Logger
import kotlin.math.abs
import kotlin.math.max

internal class ChannelPagerSnapHelper(recyclerView: RecyclerView) : PagerSnapHelper() {

    companion object {
        /**
         * Milliseconds to cross one inch: divided by densityDpi it gives the time per pixel, e.g.
         * 100 / 480 ≈ 0.21 ms per pixel.
         */
        private const val SCROLL_SPEED_FACTOR = 100.0F
        /**
         * Upper bound, in milliseconds, on the scroll time LinearSmoothScroller computes for any
         * distance.
         */
        private const val MAX_SCROLL_TIME = 100
    }

    var recyclerView: RecyclerView? = null
        private set

    private var smoothScroller: ChannelSmoothScroller? = null

    /**
     * 最后停留的item位置
     */
    var lastSnapPosition = -1

    val scrollerTargetPosition: Int
        get() = smoothScroller?.targetPosition ?: RecyclerView.NO_POSITION

    val isSlideEnabled: Boolean
        get() = recyclerView.let {
            // A null recyclerView fails the type check, so this reads false after release().
            if (it is NestedRecyclerView) it.fling else false
        }

    init {
        this.recyclerView = recyclerView
    }

    fun release() {
        smoothScroller = null
        recyclerView = null
    }

    fun slideToNext(next: Boolean) {
        Logger.info(TAG, "slideToNext next=$next")
        this.recyclerView?.let { recycler ->
            recycler.layoutManager?.let { lm ->
                this.findSnapView(lm)?.let { currentView ->
                    var nextPos = lm.getPosition(currentView)
                    // Steps exactly one page from the view that is currently snapped.
                    if (next) {
                        nextPos++
                    } else {
                        nextPos--
                    }
                    Logger.info(TAG, "slideToNext nextPos=$nextPos")
                    this.recyclerView?.smoothScrollToPosition(nextPos)
                }
            }
        }
    }

    fun slideToTarget(targetView: View?) {
        recyclerView?.layoutManager?.let { lm ->
            if (targetView != null) {
                val targetPos = lm.getPosition(targetView)
                Logger.info(TAG, "slideToTarget safe targetPos=$targetPos")
                recyclerView?.smoothScrollToPosition(targetPos)
            }
        }
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager?): RecyclerView.SmoothScroller? {
        val context = this.recyclerView?.context
        if (context == null) {
            return null
        }

        // Kept so scrollerTargetPosition can read the target the running scroll was given.
        smoothScroller = ChannelSmoothScroller(context)
        return smoothScroller
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager?,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val isUp = velocityY > 0

        Logger.info(TAG, "velocityY=$velocityY")

        // isUp is true for a positive velocityY, and the registry decides whether this swipe may
        // leave the current page.
        val intercept = SlideInterceptorRegistry.onIntercept(isUp)
        // Returning the remembered position snaps back to the page the user was on, and this
        // happens only once a page has been recorded.
        return if (intercept && lastSnapPosition > -1) {
            Logger.info(TAG, "intercept=true prePos=$lastSnapPosition")
            lastSnapPosition
        } else {
            val rawSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
            // Limits a fast fling to one page: with lastSnapPosition 5, a raw 8 becomes 6 and a
            // raw 3 becomes 4, while 4 to 6 pass through unchanged.
            val clampSnapPosition = if (lastSnapPosition > -1 && rawSnapPosition != RecyclerView.NO_POSITION) {
                when {
                    rawSnapPosition > lastSnapPosition + 1 -> {
                        lastSnapPosition + 1
                    }

                    rawSnapPosition < lastSnapPosition - 1 -> {
                        lastSnapPosition - 1
                    }

                    else -> {
                        rawSnapPosition
                    }
                }
            } else {
                rawSnapPosition
            }
            Logger.info(
                TAG,
                "intercept=false rawPos=$rawSnapPosition clampPos=$clampSnapPosition prePos=$lastSnapPosition"
            )
            // Stored even when it is NO_POSITION, which resets the remembered page to -1.
            lastSnapPosition = clampSnapPosition
            clampSnapPosition
        }
    }

    inner class ChannelSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // Null metrics fall back to a divisor of 1, giving 100 ms per pixel, which the cap
            // below then bounds.
            return SCROLL_SPEED_FACTOR / (displayMetrics?.densityDpi?.toFloat() ?: 1f)
        }

        /**
         * Any distance takes at most 100 ms: 1000 px at 480 dpi would need ceil(208.3) = 209 ms
         * and is cut to 100.
         */
        override fun calculateTimeForScrolling(dx: Int): Int =
            MAX_SCROLL_TIME.coerceAtMost(super.calculateTimeForScrolling(dx))

        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
            recyclerView?.layoutManager?.let { lm ->
                val distances = calculateDistanceToFinalSnap(lm, targetView)
                val dx = distances?.get(0) ?: 0
                val dy = distances?.get(1) ?: 0
                // Times the longer axis, with the deceleration time derived from the capped scroll
                // time above. A zero distance gives zero time, so the action is left untouched.
                val time = calculateTimeForDeceleration(max(abs(dx), abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }
        }
    }
}
