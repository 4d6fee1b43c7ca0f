/*
 * Routes channel bus events to the shared handler: a sub-channel change and leaving the channel
 * both call onLeaveCurrentChannel, while join success and room tag group changes call their own
 * handler methods. Binding registers these listeners through a generated binder and unbinding
 * detaches them, with the base class notified first each time.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import channelevent.JoinChannelSuccessEvent
import channel.SubChannelChangeEvent as SubChannelChangeArgs
import channel.LeaveChannelEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.ui.EventHandler as ChannelEventDelegate
import com.yy.mobile.plugin.fennero.ui.ChannelEventHandler

internal class EnterChannelEventDelegate(handler: ChannelEventHandler): ChannelEventDelegate(handler) {

    private var eventBinder: EventBinder? = null

    /**
     * A sub-channel change is handled the same way as leaving the channel.
     */
    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBefore(args: SubChannelChangeArgs) {
        handler.onLeaveCurrentChannel()
    }

    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccessEvent(args: JoinChannelSuccessEvent) {
        handler.onJoinChannelSuccess()
    }

    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannelEvent(args: LeaveChannelEvent) {
        handler.onLeaveCurrentChannel()
    }

    @BusEvent(scheduler = 2)
    fun onRoomTagGroupTypeChangeEvent(args: RoomTagGroupTypeChangeEventArgs) {
        handler.onRoomTagGroupTypeChange()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created on the first bind and kept after unbinding, so a later bind reuses
        // the same instance.
        if (eventBinder == null) {
            eventBinder = EnterChannelEventDelegateBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
