/*
 * Receives mic welcome events from the event bus and passes valid ones to the listener given at
 * construction. register binds this object through a MicWelcomeEventProxy that is created on first
 * bind and kept afterwards. unregister unbinds it. Events whose info fails isValid are logged and
 * then dropped.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.ui.data.MicWelcomeEffectInfo
import com.yy.mobile.util.log.Logger

/**
 * 欢迎进麦特效数据源
 * 监听模块通知并回调特效数据给上层
 */
class MicWelcomeEffectDataSource(
    private val listener: MicWelcomeArrivalListener,
) : EventCompat {


    /**
     * 进麦特效数据监听器
     */
    interface MicWelcomeArrivalListener {
        fun onMicWelcomeArrival(
            uid: Long,
            topSid: Long,
            subSid: Long,
            info: MicWelcomeEffectInfo,
        )
    }


    private var binder: EventBinder? = null
    private val logTag: String = "MicWelcomeEffectDataSource"

    /**
     * 接收欢迎进麦特效事件
     */
    @BusEvent(scheduler = 2)
    fun onMicWelcomeShow(event: MicWelcomeEvents.MicWelcomeEvent) {
        Logger.info(
            logTag,
            "onMicWelcomeShow: ${event.info()}, isValid=${event.info().isValid()}"
        )
        // Invalid info is still logged above but never reaches the listener.
        if (!event.info().isValid()) return
        listener.onMicWelcomeArrival(
            uid = event.uid(),
            topSid = event.topSid(),
            subSid = event.subSid(),
            info = event.info()
        )
    }

    fun register() {
        onEventBind()
    }

    fun unregister() {
        onEventUnBind()
    }

    override fun onEventBind() {
        // The proxy is kept after unbinding, so registering again reuses the same binder.
        if (binder == null) {
            binder = MicWelcomeEventProxy()
        }
        binder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        // Calling this before any register does nothing, since binder is still null.
        binder?.unBindEvent()
    }
}
