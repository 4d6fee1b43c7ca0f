/*
 * Forwards bus events about joining and leaving the channel and about room tag group changes to
 * the handler passed in, each delivered on scheduler 2. Subscriptions exist only between
 * onEventBind and onEventUnBind, and both go through one binder object.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import channel.LeaveChannelEvent
import channelevent.GiftLimitEvent
import channel.JoinChannelArgs

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.ui.ChannelEventHandler as ChannelEventListener
import com.yy.mobile.plugin.fennero.ui.EventHandler

class WelnoNiaEventSubscriber(handler: ChannelEventListener) : EventHandler(handler) {

    private var eventBinder: EventBinder? = null

    @BusEvent(scheduler = 2)
    fun onLeaveChannelEvent(eventArgs: GiftLimitEvent) {
        handler.onLeaveCurrentChannel()
    }

    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccessEvent(args: JoinChannelArgs) {
        handler.onJoinChannelSuccess()
    }

    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannelEvent(event: LeaveChannelEvent) {
        handler.onLeaveCurrentChannel()
    }

    @BusEvent(scheduler = 2)
    fun onRoomTagGroupTypeChangeEvent(eventArgs: RoomTagGroupTypeChangeEventArgs) {
        handler.onRoomTagGroupTypeChange()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created on the first bind and then kept, so a later bind after an unbind
        // reuses the same instance.
        eventBinder = eventBinder ?: WelnoNiaEventSubscriberEventBinder()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // If onEventUnBind runs before any bind, the binder is still null and nothing is unbound.
        eventBinder?.unBindEvent()
    }
}
