/*
 * Connects one EnterChannelEventDelegate to four channel events on the default bus. Only the first
 * bindEvent subscribes, feeding the inherited consumer. While the bind flag is set,
 * projectEventConsume hands each event to the delegate's handler for its type. Delivery stays on
 * the bus's thread, since no observeOn is applied.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia;

import channel.LeaveChannelEvent;
import channel.SubChannelChangeEvent;
import channelevent.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of EnterChannelEventDelegate to the event bus: onDreamerChangeSubChannelBefore, onJoinChannelSuccessEvent, onLeaveCurrentChannelEvent, onRoomTagGroupTypeChangeEvent.
 */
public class EnterChannelEventDelegateBinder extends EventProxy<EnterChannelEventDelegate> {

    @Override
    public void bindEvent(EnterChannelEventDelegate target) {
        // compareAndSet lets only the first bind set target and subscribe; a delegate passed in a
        // later call is ignored.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelSuccessEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Nothing runs before bindEvent, while target is still unset.
        if (invoke.get()) {
            // These are separate ifs, so an event matching several types through subclassing
            // reaches each of their handlers, in this order.
            if (event instanceof SubChannelChangeEvent) {
                target.onDreamerChangeSubChannelBefore((SubChannelChangeEvent) event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                target.onJoinChannelSuccessEvent((JoinChannelSuccessEvent) event);
            }
            if (event instanceof LeaveChannelEvent) {
                target.onLeaveCurrentChannelEvent((LeaveChannelEvent) event);
            }
            if (event instanceof RoomTagGroupTypeChangeEventArgs) {
                target.onRoomTagGroupTypeChangeEvent((RoomTagGroupTypeChangeEventArgs) event);
            }
        }
    }
}
