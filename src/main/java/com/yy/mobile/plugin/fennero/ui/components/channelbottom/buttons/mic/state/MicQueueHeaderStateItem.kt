/*
 * Decides whether the logged-in user is first in the channel's mic queue. isDetermined reads the
 * live queue from ChannelApi on every call rather than the isTopMic field. The field is set by
 * onRestart and by onUpdateTopMic from each pushed item's micList. It is forced to false on a
 * sub-channel change or when leaving the channel. Each handler calls notifyPowerStateChanged, and
 * onStop resets the field to null.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import app.holder.ItemHolder
import channel.LeaveChannelEvent
import channel.SubChannelChangeEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger

/**
 * 计算首麦状态
 */
class MicQueueHeaderStateItem(parent: PowerStateItem?) : PowerStateItem(parent, true) {

    companion object {
        private const val TAG = "MicQueueHeaderStateItem"
        private const val descriptionText = "首麦状态"
    }

    private var isTopMic: Boolean? = null

    private var eventBinder: EventBinder? = null

    override fun getDescription(): String {
        LogInjectManager.info("Inject_MicQueueHeaderStateItem", arrayOf<Any?>("description"))
        return descriptionText
    }

    override fun isDetermined(): Boolean {
        LogInjectManager.info("Inject_MicQueueHeaderStateItem", arrayOf<Any?>("isDetermined"))
        val currentUid = LoginHelper.getUid()
        Logger.i(TAG, "isDetermined currentUid:$currentUid")
        // A uid of 0 returns false without reading the queue.
        if (currentUid != 0L) {
            val currentMicQueue = ChannelApi.Factory.get().getCurrentMicQueue()
            val firstOrNull = currentMicQueue.firstOrNull()
            // Only the head counts: for uid 1001, queue [1001, 2002] gives true, while [2002,
            // 1001] and an empty queue both give false.
            return firstOrNull != null && firstOrNull == currentUid
        }
        return false
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_MicQueueHeaderStateItem", arrayOf<Any?>("onRestart"))
        val currentMicQueue = ChannelApi.Factory.get().getCurrentMicQueue()
        val firstOrNull = currentMicQueue.firstOrNull()
        val currentUid = LoginHelper.getUid()
        // Unlike isDetermined, this has no zero-uid check, and it stores the result in isTopMic
        // instead of returning it.
        isTopMic = firstOrNull != null && firstOrNull == currentUid
        Logger.i(TAG, "#音频态#[onRestart] 是否首麦： $isTopMic")
    }

    @BusEvent
    fun onDreamerChangeSubChannelBefore(event: SubChannelChangeEvent) {
        LogInjectManager.info(
            "Inject_MicQueueHeaderStateItem",
            arrayOf<Any?>("onDreamerChangeSubChannelBeforeEvent", event)
        )
        // Set to false without reading the queue; only onUpdateTopMic or onRestart can make it
        // true again.
        isTopMic = false
        Logger.i(TAG, "#音频态#切子频道 是否首麦： $isTopMic")
        notifyPowerStateChanged()
    }

    @BusEvent
    fun onLeaveCurrentChannel(event: LeaveChannelEvent) {
        LogInjectManager.info("Inject_MicQueueHeaderStateItem", arrayOf<Any?>("onLeaveCurrentChannel", event))
        Logger.i(TAG, "onLeaveCurrentChannel")
        isTopMic = false
        Logger.i(TAG, "#音频态#离开频道 是否首麦： $isTopMic")
        notifyPowerStateChanged()
    }

    @BusEvent(mainThread = true)
    fun onUpdateTopMic(event: ItemHolder) {
        LogInjectManager.info("Inject_MicQueueHeaderStateItem", arrayOf<Any?>("onUpdateTopMic", event))
        val currentUid = LoginHelper.getUid()
        // Both log lines print the value from before this event is applied.
        Logger.i(TAG, "onUpdateTopMic uid: $currentUid isTopMic： $isTopMic")
        Logger.i(TAG, "#音频态#麦序模式首麦[$currentUid] 是否首麦： $isTopMic")
        // Uses the head of the event's micList, not ChannelApi's current queue.
        isTopMic = event.item.let {
            val firstOrNull = it.micList.firstOrNull()
            firstOrNull != null && firstOrNull == currentUid
        }
        notifyPowerStateChanged()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_MicQueueHeaderStateItem", arrayOf<Any?>("onEventBind"))
        super.onEventBind()
        if (eventBinder == null) {
            // Created once and reused across bind and unbind cycles.
            eventBinder = MicTripleAltEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_MicQueueHeaderStateItem", arrayOf<Any?>("onEventUnBind"))
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onStop() {
        LogInjectManager.info("Inject_MicQueueHeaderStateItem", arrayOf<Any?>("onStop"))
        isTopMic = null
    }

}
