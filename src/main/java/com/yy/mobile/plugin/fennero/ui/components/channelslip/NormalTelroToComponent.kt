/*
 * Builds a SwipeVerticalContentLayout as the swipe view and ties it to the touch event bus keyed
 * by LiveSlideListener for the view's lifetime. onViewCreated registers whatever getSwipeView()
 * returns and onDestroyView unregisters it, logging instead of throwing if either call fails.
 * SwipeStateEvent switches swipe through setupSwipeEnable. The NormalTelroToEventProxy binder is
 * bound in onEventBind and released in onEventUnBind, so that event only arrives between the two,
 * on the main thread.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

import android.os.Bundle
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.channelslip.SwipeStateEvent
import com.yy.mobile.plugin.fennero.ui.widget.slip.SwipeVerticalContentLayout
import com.yy.mobile.util.log.Logger

import mobile.yy.com.toucheventbus.EventBus

open class NormalTelroToComponent : BaseTelroToComponent() {

    /**
     * Set when createSwipeView builds the layout and cleared in onDestroyView.
     */
    private var layout: SwipeVerticalContentLayout? = null
    private var normalEventBinder: EventBinder? = null

    override fun createSwipeView(): SwipeVerticalContentLayout {
        LogInjectManager.info("Inject_NormalTelroToComponent", "inflateSwipeView");
        return SwipeVerticalContentLayout(requireContext()).also {
            layout = it
        }
    }

    @BusEvent(mainThread = true)
    fun onSwipeStateEvent(event: SwipeStateEvent) {
        LogInjectManager.info("Inject_NormalTelroToComponent", "onSwipeStateEvent", event);
        Logger.info("NormalTelroToComponent", "onSwipeStateEvent:${event.enable}")
        // An enabled event calls setupSwipeEnable() with its defaults, while a disabled one passes
        // true.
        if (event.enable) {
            setupSwipeEnable()
        } else {
            setupSwipeEnable(true)
        }
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_NormalTelroToComponent", "onDestroyView");
        try {
            EventBus.get(LiveSlideListener::class.java).unregister(getSwipeView())
        } catch (e: Exception) {
            Logger.error("NormalTelroToComponent", "", e)
        }
        // Cleared before super.onDestroyView() so no reference to the destroyed view remains.
        layout = null
        super.onDestroyView()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_NormalTelroToComponent", "onEventBind");
        super.onEventBind()
        // Created once and reused, so binding again after an unbind reuses the same binder.
        if (normalEventBinder == null) {
            normalEventBinder = NormalTelroToEventProxy()
        }
        normalEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_NormalTelroToComponent", "onEventUnBind");
        super.onEventUnBind()
        normalEventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_NormalTelroToComponent", "onViewCreated", view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState)
        try {
            EventBus.get(LiveSlideListener::class.java).register(getSwipeView())
        } catch (e: Exception) {
            Logger.error("NormalTelroToComponent", "", e)
        }
    }
}
