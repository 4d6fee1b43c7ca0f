/*
 * Relays channel bus events to the ChannelEventHandler. A sub-channel switch and leaving the
 * channel both trigger onLeaveCurrentChannel. Joining triggers onJoinChannelSuccess, and a room
 * tag group type change triggers onRoomTagGroupTypeChange.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.ui.ChannelEventHandler
import com.yy.mobile.plugin.fennero.ui.ChannelUiBase

@Suppress("detekt:ktlint:standard:max-line-length")
class WelnoNiaEventHandler(handler: ChannelEventHandler) : ChannelUiBase(handler) {
    private var eventBinder: EventBinder? = null

    /**
     * A sub-channel switch is handled the same as leaving the current channel.
     */
    @BusEvent(scheduler = 2)
    fun onLeaveChannelEvent(args: SubChannelChangeEvent) {
        eventHandler.onLeaveCurrentChannel()
    }

    @BusEvent(scheduler = 2)
    fun onJoinChannelEvent(args: JoinChannelEvent) {
        eventHandler.onJoinChannelSuccess()
    }

    @BusEvent(scheduler = 2)
    fun onCurrentChannelLeftEvent(args: LeaveChannelEvent) {
        eventHandler.onLeaveCurrentChannel()
    }

    @BusEvent(scheduler = 2)
    fun onRoomTagGroupTypeChangeEvent(args: RoomTagGroupTypeChangeEventArgs) {
        eventHandler.onRoomTagGroupTypeChange()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created on the first bind only. Unbinding keeps the instance, so later
        // binds reuse it.
        if (eventBinder == null) {
            eventBinder = WelnoNiaEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
