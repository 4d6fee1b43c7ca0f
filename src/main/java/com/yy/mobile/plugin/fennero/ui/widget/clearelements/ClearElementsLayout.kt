/*
 * Implements a horizontal swipe-to-clear gesture that translates the content view right from 0 up
 * to the screen width, where either end records the restored or cleared state. The attached swipe
 * layout calls doScroll, doFling and doTouchFinish, which either move the content directly or
 * start a Scroller animation that computeScroll replays frame by frame. moveContent is the single
 * point that applies the content translation, the counter-translation of excluded views, this
 * layout's alpha and child visibility, and the state changes. Translation only takes effect once
 * setContent has supplied the content view.
 */
package com.yy.mobile.plugin.fennero.ui.widget.clearelements

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.NestedScrollingParent
import anchor.AnchorControl
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.widget.slip.ContentDelegate
import com.yy.mobile.plugin.fennero.ui.widget.slip.NestedSwipeFrameLayout
import com.yy.mobile.plugin.fennero.ui.widget.slip.SwipeVerticalContentLayout
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import kotlin.math.max
import kotlin.math.min

class ClearElementsLayout : FrameLayout, ContentDelegate, NestedScrollingParent {
    companion object {
        const val CLEAR_GUIDE_KEY = "clear_guide"
        private const val TAG = "ClearElementsLayout"

        /**
         * Consulted by setContent to decide whether a new content view starts already cleared.
         */
        fun shouldRecoveryClearState(): Boolean {
            return ClearStateManager.shouldRecoverClearState()
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)
    constructor(context: Context, attrSet: AttributeSet, defStyle: Int) : super(
            context,
            attrSet,
            defStyle
    )

    /**
     * Full travel distance of the swipe; content at this translation counts as cleared.
     */
    private val mContentWidth by lazy {
        DisplayHelper.getInstance().getScreenWidth()
    }
    /**
     * Linear, so animated positions advance at constant speed; its x coordinate is used as the
     * content translation.
     */
    private var scroller = Scroller(context, LinearInterpolator())

    /**
     * Views held visually in place while the content slides, by giving them the opposite
     * translation.
     */
    private var excludeViews = mutableListOf<View>()

    // 10: clear canceled, 30: cleared, -1: in between
    private var clearState = -1

    var contentView: View? = null
        private set

    var swipeLayout: SwipeVerticalContentLayout? = null
        set(value) {
            if (value != null) {
                value.attachClearLayout(this)
            } else {
                field?.attachClearLayout(null)
            }
            field = value
            if (value != null) {
                (value as NestedSwipeFrameLayout).enableSwipeHorizontal = true
                (field as? NestedSwipeFrameLayout)?.canInterceptHorizontalScrollMotions = true
                if (clearState != -1) {
                    field?.setClearState(clearState)
                }
            }
        }

    /**
     * Turns off child clipping on the ancestors of [child], stopping before [finalParent]
     * (the direct parent is always handled).
     */
    private fun disableClipUpTo(child: View, finalParent: View?) {
        var group = child.parent as? ViewGroup
        do {
            group?.clipChildren = false
            group = group?.parent as? ViewGroup
        } while (group != null && group != finalParent)
    }
    private fun clearElements() {
        Logger.info(TAG, "clearElements")
        scroller.abortAnimation()
        moveContent(mContentWidth.toFloat())
    }
    private fun moveContent(value: Float) {
        Logger.debug(TAG, "moveContent $value")
        // Translation is clamped at 0, but the raw value still selects the state; callbacks fire
        // only when the state changes, so repeated frames at an end report once.
        val offset = Math.max(0f, value)
        contentView?.translationX = offset
        for (v in excludeViews) {
            v.translationX = -offset
        }
        if (value <= 0f) {
            if (clearState != 10) onClearCanceled()
        } else if (value >= mContentWidth) {
            if (clearState != 30) onClearFinished()
        } else {
            clearState = -1
        }
        // Children are shown while the content is offset and hidden at rest; alpha fades in
        // proportion, e.g. 540 of 1080 px gives 0.5.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (value > 0f) {
                child.visibility = VISIBLE
            } else {
                child.visibility = GONE
            }
        }

        alpha = offset / mContentWidth
    }
    private fun onClearCanceled() {
        Logger.info(TAG, "onClearCanceled")
        ClearStateManager.onCancelClear()
        swipeLayout?.setClearState(10)
        clearState = 10
        WellatoReporter.reportCustomEvent("60137522", "n2212", getReportExtraParams())
    }
    private fun onClearFinished() {
        Logger.info(TAG, "onClearFinished")
        ClearStateManager.onClear()
        swipeLayout?.setClearState(30)
        PrefHelper.instance().putBoolean(CLEAR_GUIDE_KEY, true)
        clearState = 30
        WellatoReporter.reportCustomEvent("60137520", "n2212", getReportExtraParams())
        WellatoReporter.reportCustomEvent("60137521", "n2212", getReportExtraParams())
        WellatoReporter.reportCustomEvent("60137524", "n2212", getReportExtraParams())
        WellatoReporter.reportCustomEvent("60137526", "n2212", getReportExtraParams())

    }

    private fun performCancelClear(speed: Float = 1f) {
        Logger.debug(TAG, "performCancelClear")
        scroller.abortAnimation()
        val contentView = contentView ?: return
        val curX = contentView.translationX.toInt()
        // Duration scales with the remaining distance: 540 px on a 1080 px screen at speed 1 takes
        // 540/1080*350 = 175 ms, and speed 2 halves it.
        scroller.startScroll(curX, 0, -curX, 0, (Math.abs(curX) / (speed * mContentWidth) * 350).toInt())
        invalidate()
    }
    private fun performClearContent(speed: Float = 1f) {
        Logger.debug(TAG, "performClearContent")
        scroller.abortAnimation()
        val contentView = contentView?: return
        var curX = contentView.translationX.toInt()
        // Uses the same 350 ms-per-screen rule, applied to the distance still left to the full
        // width.
        scroller.startScroll(curX, 0, mContentWidth - curX, 0, ((mContentWidth - curX) / (speed * mContentWidth) * 350).toInt())
        invalidate()
    }

    fun setContent(contentView: View) {
        Logger.debug(TAG, "setContent")
        this.contentView = contentView
        if (shouldRecoveryClearState()) {
            clearElements()
        }
    }

    /**
     * 退出清屏状态
     * @param animate true 表示伴随着动画退出，否则直接退出
     */
    fun quitClear(animate: Boolean = true) {
        Logger.info(TAG, "quitClear $animate")
        scroller.abortAnimation()
        if (animate) {
            val curX = contentView?.translationX?.toInt() ?: 0
            // Fixed 200 ms regardless of distance, unlike the gesture-driven animations.
            scroller?.startScroll(curX, 0, -curX, 0, 200)
            invalidate()
        } else {
            moveContent(0f)
        }
    }

    private fun getReportExtraParams(): Map<String, String> {
        // aid is the uid only in a love room with the anchor service present; otherwise it is 0.
        val isLove = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isLoveRoom() ?: false
        val uid = if (isLove) DartsApi.getDartsNullable(AnchorControl::class.java)?.velleNixUid ?: 0 else 0
        return mapOf(Pair("aid", uid.toString()))
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each frame applies the Scroller position and requests another frame until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            moveContent(scroller.currX.toFloat())
            invalidate()
        }
        else {
            // Once the animation stops, a swipe layout still in FLING mode is moved to FLING_DONE
            // and notified once.
            if (swipeLayout?.mode == SwipeVerticalContentLayout.Mode.FLING){
                swipeLayout?.mode = SwipeVerticalContentLayout.Mode.FLING_DONE
                swipeLayout?.onFlingDone()
            }
        }
    }

    override fun doFling(velocityX: Float): Boolean {
        Logger.debug(TAG, "doFling ${velocityX} ${contentView?.translationX} $mContentWidth")

        // A negative weight clears; e.g. velocityX -3000 at offset 200 on 1080 px gives -1050 -
        // 400 + 1080 = -370, so the content clears.
        val weight = velocityX * 0.35 - (contentView?.translationX ?: 0f) * 2 + mContentWidth
        // Clamped to 1.0..2.5; a velocity magnitude of 3000 gives 3.8, capped at 2.5.
        val speed = min(2.5f, max(1.0f, Math.abs(velocityX) / 1000 + 0.8f))

        Logger.debug(TAG, "doFling weight: $weight")
        if (weight < 0) {
            performClearContent(speed)
        } else {
            performCancelClear(speed)
        }
        return false
    }

    override fun doScroll(dx: Int): Boolean {
        Logger.debug(TAG, "doScroll:${dx}")
        // Stops any animation so that the drag position takes over immediately.
        scroller.finalX = dx
        scroller.forceFinished(true)
        contentView?.apply { moveContent(translationX - dx) }
        val currentX = contentView?.translationX
        // True while the content is offset or dx <= 0; a positive dx at offset 0 stays clamped at
        // 0 and returns false.
        return (currentX != null && currentX != 0f) || dx <= 0
    }

    /**
     * 脱离手势，决定清除还是保持
     */
    override fun doTouchFinish() {
        Logger.debug(TAG, "doTouchFinish")
        // An animation already running, such as one started by doFling, is left to finish.
        if (!scroller.isFinished) {
            return
        }
        // Settles by distance alone: half the width or more (540 of 1080 px) clears, and less
        // restores.
        if ((contentView?.translationX ?: 0f) * 2 >= mContentWidth) {
            performClearContent()
        } else {
            performCancelClear()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.debug(TAG, "onDetachedFromWindow")
    }

    override fun onReset() {
        Logger.debug(TAG, "onReset")
    }

    override fun onStart() {
        Logger.debug(TAG, "onStart")
    }

    fun setExcludeViews(varargViews: List<View>) {
        Logger.debug(TAG, "setExcludeViews")
        excludeViews.clear()
        excludeViews.addAll(varargViews)
        for (v in varargViews) {
            // Unclipped ancestors let the counter-translated view draw outside its parents, and
            // its start offset matches the current content offset.
            disableClipUpTo(v, contentView)
            v.translationX = -(contentView?.translationX ?: 0f)
        }
    }

}
