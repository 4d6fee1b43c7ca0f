/*
 * Connects the touch event bus to the swipe layout for each event that lands inside the view. The
 * layout's countdown state is updated before its gesture detector sees the event. The handler then
 * reports the layout's current interception flag as its result.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip.flutterwrap

import android.view.MotionEvent

import com.yy.mobile.util.log.Logger

import mobile.yy.com.toucheventbus.TouchEventHandler

class FlutterSwipeVerticalTouchHandler :
    TouchEventHandler<FlutterSwipeVerticalContentLayout>() {

    override fun name(): String {
        return "FlutterSwipeVerticalTouchHandler"
    }

    override fun handleTouch(
        v: FlutterSwipeVerticalContentLayout,
        e: MotionEvent?,
        hasBeenIntercepted: Boolean,
        insideView: Boolean
    ): Boolean {
        e ?: return false
        // Null events and events outside the view return false without touching layout state.
        if (!insideView) {
            return false
        }
        // Runs first so a down resets interception before the gesture detector sees the event.
        v.startSwipeCountDownByMotions(e)
        v.handleTouchEventByGestureDetector(e)
        // After the countdown enables it, the flag stays true until the next down or until swipe
        // is disabled.
        return v.canInterceptScrollMotions.apply {
            Logger.debug(name(), "FlutterSwipeVerticalTouchHandler#onTouch: $this")
        }
    }

    override fun forceMonitor(): Boolean {
        return true
    }

}
