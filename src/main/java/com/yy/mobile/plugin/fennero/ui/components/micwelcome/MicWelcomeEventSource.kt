/*
 * Receives mic welcome show events from the event bus and passes only those whose effect info is
 * valid to the listener, along with the user id and the two sids. register and unregister wrap
 * onEventBind and onEventUnBind.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.ui.data.MicWelcomeEffectInfo
import com.yy.mobile.util.log.Logger

/**
 * 上麦欢迎事件数源
 */
class MicWelcomeEventSource(
    private val listener: MicWelcomeArrivalListener
) : EventCompat {

    interface MicWelcomeArrivalListener {
        fun onMicWelcomeArrival(uid: Long, topSid: Long, subSid: Long, info: MicWelcomeEffectInfo)
    }

    private val tag = "MicWelcomeEffectDataSource"
    private var binder: EventBinder? = null

    @BusEvent(scheduler = 2)
    fun onMicWelcomeShow(event: MicWelcomeEvent.MicWelcomeShowEvent) {
        Logger.i(tag, "onMicWelcomeShow: ${event.effectInfo}, isValid=${event.effectInfo.isValid()}")
        // Invalid effect info is still logged above before it is dropped here.
        if (!event.effectInfo.isValid()) return
        listener.onMicWelcomeArrival(event.userId, event.topSid, event.subSid, event.effectInfo)
    }

    override fun onEventBind() {
        // The proxy binder is created once and then reused, so calling register again binds
        // through the same instance.
        if (binder == null) {
            binder = MicWelcomeEventProxy()
        }
        binder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        binder?.unBindEvent()
    }

    fun register() = onEventBind()
    fun unregister() = onEventUnBind()
}
