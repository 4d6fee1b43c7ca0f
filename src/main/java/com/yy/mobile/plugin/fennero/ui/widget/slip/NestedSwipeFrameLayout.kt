/*
 * Base layout that turns direct touch gestures and nested scrolls from a child into swipe calls,
 * which subclasses implement through dispatchScroll, dispatchFling, handleDoubleTap and
 * finishSwipe. Direct touches arrive through the touch listener that every constructor installs.
 * They pass through handleMotionDownAndFinish, which resets or finishes per-gesture state, and
 * then reach a GestureDetectorCompat whose listener forwards scrolls, flings and double taps.
 * Nested scrolls take a parallel path through onStartNestedScroll, onNestedScroll,
 * onNestedPreScroll, onNestedFling and onStopNestedScroll. Both paths share private flags that
 * record whether the child or this layout owns the current gesture, and they start dispatching
 * only while isAllEnable reports an enabled axis.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import ServiceLocator2.ServiceLocator

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.GestureDetectorCompat
import androidx.core.view.NestedScrollingParent
import androidx.core.view.ViewCompat

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelManager
import com.yy.mobile.plugin.fennero.core.utils.describeMotionEvent
import com.yy.mobile.util.log.Logger

/**
 * The lint suppression covers the touch listener that each constructor installs without calling
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class NestedSwipeFrameLayout : FrameLayout, NestedScrollingParent {

    /**
     * The listener returns true, which claims the rest of the stream, only when the gesture
     * detector accepts the event. Because the detector's onDown always returns true, any
     * ACTION_DOWN that reaches this listener while an axis is enabled claims the gesture.
     */
    constructor(context: Context) : super(context){
        setOnTouchListener { view, event ->
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "_init_\$lambda-1", this, view, event)
            var result = false

            // When both axes are disabled the detector is not fed, so handleMotionDownAndFinish
            // neither resets nor finishes anything for such events.
            if (isAllEnable()) {
                result = handleTouchEventByGestureDetector(event)
            }
            Logger.debug(TAG, "OnTouchListener：${event.actionMasked}, result:${result}, " +
                    "enableSwipeVertical:${_enableSwipe}, canInterceptVerticalScrollMotions:${_canInterceptScrollMotions}, " +
                    "enableSwipeHorizontal:${_enableSwipeHorizontal}, canInterceptHorizontalScrollMotions:${_canInterceptHorizontalScrollMotions}")
            result }
    }

    /**
     * Installs the same listener as the single-argument constructor.
     */
    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet){
        setOnTouchListener { view, event ->
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "_init_\$lambda-1", this, view, event)
            var result = false

            if (isAllEnable()) {
                result = handleTouchEventByGestureDetector(event)
            }
            Logger.debug(TAG, "OnTouchListener：${event.actionMasked}, result:${result}, " +
                    "enableSwipeVertical:${_enableSwipe}, canInterceptVerticalScrollMotions:${_canInterceptScrollMotions}, " +
                    "enableSwipeHorizontal:${_enableSwipeHorizontal}, canInterceptHorizontalScrollMotions:${_canInterceptHorizontalScrollMotions}")
            result }
    }

    /**
     * Installs the same listener as the single-argument constructor.
     */
    constructor(context: Context, attrSet: AttributeSet, defStyle: Int) : super(context, attrSet, defStyle){
        setOnTouchListener { view, event ->
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "_init_\$lambda-1", this, view, event)
            var result = false

            if (isAllEnable()) {
                result = handleTouchEventByGestureDetector(event)
            }
            Logger.debug(TAG, "OnTouchListener：${event.actionMasked}, result:${result}, " +
                    "enableSwipeVertical:${_enableSwipe}, canInterceptVerticalScrollMotions:${_canInterceptScrollMotions}, " +
                    "enableSwipeHorizontal:${_enableSwipeHorizontal}, canInterceptHorizontalScrollMotions:${_canInterceptHorizontalScrollMotions}")
            result }
    }

    companion object SwipeCompanion {
        private const val TAG = "NestedSwipeFrameLayout"
    }

    /**
     * Set once onNestedScroll has sent leftover distance to dispatchScroll. From then on
     * onNestedPreScroll takes every delta until onStopNestedScroll clears it.
     */
    private var nestedScrollHandled = false
    /**
     * True from ACTION_DOWN, or from an accepted nested scroll start, until the end event.
     * finishSwipe runs at an end event only while this is set.
     */
    private var startHandleScroll = false
    /**
     * Set when the first onNestedScroll of a nested scroll reports that the child consumed
     * distance. While it is set, this layout leaves all remaining distance to the child.
     */
    private var childConsumedScroll = false
    /**
     * Makes the child-consumed check happen once per nested scroll, on its first onNestedScroll
     * only. It is reset at ACTION_DOWN, at nested start and at nested stop.
     */
    private var hasJudgedScrollInChild = false
    /**
     * Set together with childConsumedScroll but cleared only at ACTION_DOWN, so it stays set from
     * one ACTION_DOWN to the next and blocks onNestedFling for that whole touch.
     */
    private var hasScrolledInChild = false

    // Backing values read directly inside the class so internal checks skip the accessors
    private var _canInterceptScrollMotions = true
    private var _canInterceptHorizontalScrollMotions = true
    private var _enableSwipeHorizontal = true
    /**
     * With these defaults a new layout is horizontally enabled and vertically disabled, so
     * isAllEnable starts out true.
     */
    private var _enableSwipe = false

    /**
     * Can turn off the vertical axis in isVerticalEnable without changing enableSwipe. Setting
     * enableSwipe overwrites it with the same value.
     */
    var canInterceptScrollMotions: Boolean
        get() {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "getCanInterceptScrollMotions")
            return _canInterceptScrollMotions
        }
        set(value) {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "setCanInterceptScrollMotions", value)
            _canInterceptScrollMotions = value
        }

    /**
     * Can turn off the horizontal axis in isHorizontalEnable without changing
     * enableSwipeHorizontal. Setting enableSwipeHorizontal overwrites it with the same value.
     */
    var canInterceptHorizontalScrollMotions: Boolean
        get() {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "getCanInterceptHorizontalScrollMotions")
            return _canInterceptHorizontalScrollMotions
        }
        set(value) {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "setCanInterceptHorizontalScrollMotions", value)
            _canInterceptHorizontalScrollMotions = value
        }

    /**
     * Only the enableSwipe setter notifies these listeners. Adding a listener twice makes it
     * notified twice, and removing it drops one occurrence.
     */
    private val swipeListeners = ArrayList<SwipeListener>()

    /**
     * Setting this also resets the horizontal intercept flag to the same value. Unlike
     * enableSwipe, it notifies no listeners.
     */
    var enableSwipeHorizontal : Boolean
        get() {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "getEnableSwipeHorizontal")
            return _enableSwipeHorizontal
        }
        set(value) {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "setEnableSwipeHorizontal", value)
            _enableSwipeHorizontal = value
            _canInterceptHorizontalScrollMotions = value
            // Runs on every false assignment, even when the value was already false.
            if (!value) {
                onSwipeHorizontalDisable()
            }
        }

    var enableSwipe: Boolean
        get() {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "getEnableSwipe")
            return _enableSwipe
        }
        set(value) {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout", "setEnableSwipe", value)
            // Listeners run before the new value is stored, so a listener that reads enableSwipe
            // inside its callback still gets the old value.
            if (_enableSwipe != value) {
                for (swipeListener in this.swipeListeners) {
                    swipeListener.onSwipeChanged(value)
                }
            }
            _enableSwipe = value
            _canInterceptScrollMotions = value
            // The safe call skips the slide-channel update when the service locator yields null.
            ServiceLocator(SlideChannelManager::class.java)?.enableSlide(value)
            // As with the horizontal setter, this runs on every false assignment.
            if (!value) {
                onSwipeDisable()
            }
        }

    //region Gesture
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onContextClick(e: MotionEvent?): Boolean {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout\$gestureListener\$1", "onContextClick", e)
            val result = super.onContextClick(e)
            Logger.debug(TAG, "GestureDetectorCompat-onContextClick: result: $result")
            return result
        }

        /**
         * The base SimpleOnGestureListener returns false here, so in practice the subclass's
         * handleDoubleTap decides the result.
         */
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout\$gestureListener\$1", "onDoubleTap", e)
            var result = super.onDoubleTap(e)
            Logger.debug(TAG, "GestureDetectorCompat-onDoubleTap: result: $result")
            if (!result) {
                result = this@NestedSwipeFrameLayout.handleDoubleTap(e)
            }
            return result
        }

        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout\$gestureListener\$1", "onDoubleTapEvent", e)
            var result =  super.onDoubleTapEvent(e)
            Logger.debug(TAG, "GestureDetectorCompat-onDoubleTapEvent: result: $result")
            return result
        }

        /**
         * Returning true makes GestureDetector report ACTION_DOWN as handled. The touch listener
         * then keeps receiving the stream, and the later scroll and fling callbacks can fire.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout\$gestureListener\$1", "onDown", e)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout\$gestureListener\$1", "onFling", e1, e2, velocityX, velocityY)
            Logger.debug(TAG, "GestureDetectorCompat-onFling:$velocityX，$velocityY")
            val result: Boolean
            if (isAllEnable()) {
                Logger.debug(TAG, "dispatchFling")
                // GestureDetector velocities point the way the finger moved, while onScroll
                // distances are the previous position minus the current one. Negating the
                // velocities gives both the same sign convention: a finger flung right at 1200
                // px/s becomes -1200, matching the negative distanceX of a rightward drag.
                result = this@NestedSwipeFrameLayout.dispatchFling(-velocityX, -velocityY)
            } else {
                result = false
            }
            return result
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout\$gestureListener\$1", "onScroll", e1, e2, distanceX, distanceY)
            Logger.debug(TAG, "GestureDetectorCompat-onScroll:${distanceX}, $distanceY")
            val result = if (isAllEnable()) {
                Logger.debug(TAG, "dispatchScroll")
                // toInt truncates toward zero, so a 2.7 px move dispatches 2 and a -0.6 px move
                // dispatches 0. The fractions are dropped, not accumulated.
                this@NestedSwipeFrameLayout.dispatchScroll(distanceX.toInt(), distanceY.toInt())
            } else {
                false
            }
            return result
        }


        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout\$gestureListener\$1", "onSingleTapConfirmed", e)
            val result = super.onSingleTapConfirmed(e)
            Logger.debug(TAG, "GestureDetectorCompat-onSingleTapConfirmed: result: $result")
            return result
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            LogInjectManager.info("Inject_NestedSwipeFrameLayout\$gestureListener\$1", "onSingleTapUp", e)
            val result = super.onSingleTapUp(e)
            Logger.debug(TAG, "GestureDetectorCompat-onSingleTapUp: result: $result")
            return result
        }
    }

    private val gestureListener =  GestureListener()
    /**
     * Property initializers run after the FrameLayout super call and before each constructor body,
     * so context is set and the detector exists by the time the touch listener is installed.
     */
    private val gestureDetector = GestureDetectorCompat(context, gestureListener)
    //endregion

    fun addSwipeAbilityChangedListener(listener: SwipeListener) {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "addSwipeAbilityChangedListener", listener)
        this.swipeListeners.add(listener)
    }

    /**
     * Receives velocities with the scroll-direction sign, negated when they come from onFling and
     * passed as given from onNestedFling. onFling returns the Boolean to GestureDetector, while
     * onNestedFling ignores it.
     */
    protected abstract fun dispatchFling(velocityX: Float, velocityY: Float): Boolean

    /**
     * Hook run by the enableSwipeHorizontal setter on each false assignment. The base
     * implementation only logs.
     */
    protected open fun onSwipeHorizontalDisable() {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "onSwipeHorizontalDisable")
    }

    /**
     * Receives raw detector distances from onScroll and child deltas from the nested callbacks.
     * Its result is ignored on the nested paths, and onNestedPreScroll reports the whole delta as
     * consumed regardless.
     */
    protected abstract fun dispatchScroll(dx: Int, dy: Int): Boolean

    protected abstract fun handleDoubleTap(e: MotionEvent?): Boolean

    /**
     * Hook run by the enableSwipe setter on each false assignment. The base implementation only
     * logs.
     */
    protected open fun onSwipeDisable() {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "onSwipeDisable")
    }

    /**
     * ACTION_DOWN starts a new gesture and clears every child-scroll flag. UP, CANCEL or OUTSIDE
     * calls finishSwipe only if a gesture was started and an axis is still enabled. Other actions,
     * and a null event, change nothing.
     */
    open fun handleMotionDownAndFinish(ev: MotionEvent?) {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "handleMotionDownAndFinish", ev)
        Logger.debug(TAG, "handleMotionDownAndFinish：${describeMotionEvent(ev)}")
        val action = ev?.actionMasked
        val endEvent = action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_OUTSIDE
        val startEvent = action == MotionEvent.ACTION_DOWN

        if (startEvent){
            startHandleScroll = true
            childConsumedScroll = false
            hasJudgedScrollInChild = false
            hasScrolledInChild = false
        } else if (endEvent) {
            val canHandleScrollTouchOrderFinish = startHandleScroll && isAllEnable()
            Logger.warn(TAG, "handleMotionDownAndFinish end event:startHandleScroll:$startHandleScroll && enableSwipeVertical:$_enableSwipe && " +
                "enableSwipeHorizontal:$_enableSwipeHorizontal && canInterceptVerticalScrollMotions:$_canInterceptScrollMotions ---" +
                "&& canInterceptHorizontalScrollMotions:$_canInterceptHorizontalScrollMotions ---canHandleScrollTouchOrderFinish：$canHandleScrollTouchOrderFinish")
            if (canHandleScrollTouchOrderFinish) {
                this.finishSwipe()
            }
            // Cleared after the finish step, so a second end event, such as CANCEL after UP, calls
            // finishSwipe at most once.
            startHandleScroll = false
            childConsumedScroll = false
        }
    }

    /**
     * drag swipe xy for include ontap
     */
    fun handleTouchEventByGestureDetector(event: MotionEvent): Boolean {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "handleTouchEventByGestureDetector", event)
        Logger.debug(TAG, "handleTouchEventByGestureDetector: ${describeMotionEvent(event)}")
        // State is updated before the detector runs, so on ACTION_UP finishSwipe is called before
        // any onFling that the detector reports for the same event.
        handleMotionDownAndFinish(event)
        val result = gestureDetector.onTouchEvent(event)
        Logger.debug(TAG, "GestureDetectorCompat.onTouchEvent:$result")
        return result
    }

    fun isAllEnable(): Boolean {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "isAllEnable")
        // Either axis is enough. With enableSwipe false but the horizontal axis enabled and
        // interceptable, this returns true, so vertical distances still reach dispatchScroll. Any
        // filtering by axis is left to the subclass.
        return this.isVerticalEnable() || this.isHorizontalEnable()
    }

    fun isHorizontalEnable(): Boolean {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "isHorizontalEnable")
        return this._enableSwipeHorizontal && this._canInterceptHorizontalScrollMotions
    }

    fun isVerticalEnable(): Boolean {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "isVerticalEnable")
        return this._enableSwipe && this._canInterceptScrollMotions
    }

    protected abstract fun finishSwipe()

    fun removeSwipeAbilityChangedListener(listener: SwipeListener) {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "removeSwipeAbilityChangedListener", listener)
        this.swipeListeners.remove(listener)
    }

    //region Dispatch
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "dispatchTouchEvent", ev)
        Logger.debug(TAG, "dispatchTouchEvent: ${describeMotionEvent(ev)}")
        // Only logs around the normal FrameLayout dispatch. Child delivery and the touch listener
        // follow the usual View rules.
        val result = super.dispatchTouchEvent(ev)
        Logger.debug(TAG, "dispatchTouchEvent result: $result")
        return result
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "onNestedFling", target, velocityX, velocityY, consumed)
        Logger.debug(TAG, "onNestedFling: $velocityX, $velocityY, $consumed")
        val consumedByParent = super.onNestedFling(target, velocityX, velocityY, consumed)
        // The fling is dispatched only when neither super nor the child consumed it, an axis is
        // enabled, and the child has not scrolled since the last ACTION_DOWN. Velocities are
        // passed without negation because nested fling velocities already carry the
        // scroll-direction sign.
        if (!consumedByParent && !consumed && isAllEnable() && !hasScrolledInChild) {
            Logger.debug(TAG, "dispatchFling")
            dispatchFling(velocityX, velocityY)
        }
        // Always reports the fling as consumed, whether or not it was dispatched.
        return true
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "onNestedPreScroll", target, dx, dy, consumed)
        Logger.debug(TAG, "onNestedPreScroll: $dx, $dy, $consumed")
        // Once onNestedScroll has handed leftover distance to this layout, every later pre-scroll
        // of the same nested scroll goes to dispatchScroll and is marked fully consumed, so the
        // child stops moving. For example, dx=-10 yields consumed=[-10, 0]. Only these two flags
        // are checked here.
        if (nestedScrollHandled && !childConsumedScroll) {
            Logger.debug(TAG, "dispatchScroll")
            this.dispatchScroll(dx, dy)
            consumed[0] = dx
            consumed[1] = dy
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed)
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "onNestedScroll", target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        Logger.debug(TAG, "onNestedScroll: $dxConsumed, $dyConsumed, $dxUnconsumed, $dyUnconsumed")
        Logger.debug(TAG, "onNestedScroll: hasJudgeTouchHasScrollInChild:$hasJudgedScrollInChild")
        // The first callback of each nested scroll fixes ownership. With dxConsumed=20 the child
        // owns the scroll and nothing is dispatched until the stop. With dxConsumed=0 and
        // dxUnconsumed=-15 (the child is at its edge), dispatchScroll(-15, 0) runs.
        if (!hasJudgedScrollInChild) {
            hasJudgedScrollInChild = true
            if (dyConsumed != 0 || dxConsumed != 0) {
                childConsumedScroll = true
                hasScrolledInChild = true
            }
        }
        if ((dxUnconsumed != 0 || dyUnconsumed != 0) && isAllEnable() && !childConsumedScroll) {
            Logger.debug(TAG, "dispatchScroll")
            this.dispatchScroll(dxUnconsumed, dyUnconsumed)
            // Set only after a dispatch, so a scroll with no unconsumed distance never takes over
            // the pre-scrolls.
            nestedScrollHandled = true
        } else {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        }
    }


    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "onStartNestedScroll", child, target, axes)
        Logger.debug(TAG, "onStartNestedScroll：child=$child , axes=$axes")
        // Rejects only an exactly vertical request. Horizontal or combined requests are accepted,
        // which resets the per-scroll flags but keeps hasScrolledInChild from the current touch.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            Logger.debug(TAG, "我只处理左右，不处理上下嵌套")
            return false
        }
        startHandleScroll = true
        childConsumedScroll = false
        hasJudgedScrollInChild = false
        return true
    }

    override fun onStopNestedScroll(child: View) {
        LogInjectManager.info("Inject_NestedSwipeFrameLayout", "onStopNestedScroll", child)
        Logger.debug(TAG, "onStopNestedScroll")
        // Clears per-scroll state so the next nested scroll judges ownership afresh.
        // startHandleScroll is left for handleMotionDownAndFinish, so finishSwipe still runs at
        // the end event.
        nestedScrollHandled = false
        childConsumedScroll = false
        hasJudgedScrollInChild = false
        super.onStopNestedScroll(child)
    }
    //endregion
}
