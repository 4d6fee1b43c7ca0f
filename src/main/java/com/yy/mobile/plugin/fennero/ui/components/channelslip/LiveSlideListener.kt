/*
 * Forwards touch events from the touch event bus to a SwipeVerticalContentLayout's own gesture
 * detector. It never consumes an event, so the swipe gesture is tracked while the event stays
 * available to the rest of the dispatch.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

import android.view.MotionEvent

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.widget.slip.SwipeVerticalContentLayout

import mobile.yy.com.toucheventbus.TouchHandler

class LiveSlideListener : TouchHandler<SwipeVerticalContentLayout>() {
    override fun forceMonitor(): Boolean {
        LogInjectManager.info("Inject_NormalSwipeTouchHandler", "forceMonitor");
        return true
    }

    override fun name(): String {
        LogInjectManager.info("Inject_NormalSwipeTouchHandler", "name");
        return "NormalSwipeTouchHandler"
    }

    override fun onTouch(v: SwipeVerticalContentLayout, e: MotionEvent?, hasBeenIntercepted: Boolean, insideView: Boolean): Boolean {
        LogInjectManager.info("Inject_NormalSwipeTouchHandler", "onTouch", v, e, hasBeenIntercepted, insideView);
        if (e == null) {
            return false
        }
        // Only events inside the layout reach the gesture detector; null events return before this
        // point.
        if (insideView) {
            v.handleTouchEventByGestureDetector(e)
        }

        // Returns false even after the detector has seen the event, so the handler never claims
        // it.
        return false
    }
}
