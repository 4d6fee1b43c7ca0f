/*
 * Routes four channel and room event types from the shared EventBus to a WelnoNiaEventSubscriber.
 * bindEvent subscribes the proxy's one consumer to each type and keeps each disposable in the
 * proxy's list. projectEventConsume then casts each delivered event and calls the matching handler
 * on the bound target.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia;

import channel.JoinChannelArgs;
import channel.LeaveChannelEvent;
import channelevent.GiftLimitEvent;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of WelnoNiaEventSubscriber to the event bus: onLeaveChannelEvent, onJoinChannelSuccessEvent, onLeaveCurrentChannelEvent, onRoomTagGroupTypeChangeEvent.
 */
public class WelnoNiaEventSubscriberEventBinder extends EventProxy<WelnoNiaEventSubscriber> {

    @Override
    public void bindEvent(WelnoNiaEventSubscriber target) {
        // The flag lets only the first bindEvent subscribe; later calls, even with another target,
        // change nothing.
        if (invoke.compareAndSet(false, true)) {
            // The target is stored before subscribing, so an event delivered during subscription
            // already finds it set.
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(GiftLimitEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events are dropped unless the bound flag is set.
        if (invoke.get()) {
            // These are separate ifs, not else-ifs, so an object that is an instance of several of
            // these types reaches each matching handler.
            if (event instanceof GiftLimitEvent) {
                target.onLeaveChannelEvent((GiftLimitEvent) event);
            }
            if (event instanceof JoinChannelArgs) {
                target.onJoinChannelSuccessEvent((JoinChannelArgs) event);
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
