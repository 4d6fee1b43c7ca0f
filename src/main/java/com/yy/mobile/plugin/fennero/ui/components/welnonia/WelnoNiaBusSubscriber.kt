/*
 * Forwards channel bus events to a channel handler: leaving or switching sub channel, joining a
 * channel and room tag group type changes each call one matching handler method. Binding creates
 * its event binder on the first bind and reuses it, and unbinding releases the binder's
 * subscriptions.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import channel.ChangeSubChannelBeforeEvent
import channel.JoinChannelArgs
import channel.LeaveChannelEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.ui.ChannelEventHandler as ChannelEventObserver
import com.yy.mobile.plugin.fennero.ui.EventHandler

class WelnoNiaBusSubscriber(handler: ChannelEventObserver) : EventHandler(handler) {

    /**
     * Fires before a sub channel switch, so the handler treats it as leaving the current channel,
     * the same as onLeaveChannelEvent.
     */
    @BusEvent(scheduler = 2)
    fun onLeaveEvent(changeSubChannelBeforeEvent: ChangeSubChannelBeforeEvent) {
        handler.onLeaveCurrentChannel()
    }

    @BusEvent(scheduler = 2)
    fun onJoinSuccessEvent(event: JoinChannelArgs) {
        handler.onJoinChannelSuccess()
    }

    @BusEvent(scheduler = 2)
    fun onLeaveChannelEvent(event: LeaveChannelEvent) {
        handler.onLeaveCurrentChannel()
    }

    @BusEvent(scheduler = 2)
    fun onRoomTagGroupTypeChangeEvent(event: RoomTagGroupTypeChangeEventArgs) {
        handler.onRoomTagGroupTypeChange()
    }

    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        // Created only on the first bind; later binds reuse this instance because onEventUnBind
        // never resets the field.
        if (eventBinder == null) eventBinder = ChannelSortApi()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Does nothing if no bind has run yet, since the field is still null.
        eventBinder?.unBindEvent()
    }
}
