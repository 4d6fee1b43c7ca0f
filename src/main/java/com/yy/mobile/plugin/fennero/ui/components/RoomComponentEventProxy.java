/*
 * Forwards six room and channel event types from the global EventBus to one BaseRoomComponent.
 * bindEvent stores the target and subscribes the consumer inherited from EventProxy to each event
 * type. projectEventConsume checks that binding happened, then calls the target handler that
 * matches the event's runtime type.
 */
package com.yy.mobile.plugin.fennero.ui.components;

import app.room.event.RoomDetailInfoBroadcastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import channel.ChangeSubChannelBeforeEvent;
import channel.JoinChannelArgs;
import channel.JoinSameChannelEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class RoomComponentEventProxy extends EventProxy<BaseRoomComponent> {

    @Override
    public void bindEvent(BaseRoomComponent target) {
        // compareAndSet lets binding happen only once, so a second call, even with another target,
        // changes nothing and adds no duplicate subscriptions.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            // Each subscription's disposable is kept in the inherited list so all six can be
            // released together, and every subscription feeds the same consumer.
            super.mSniperDisposableList
                    .add(EventBus.getDefault().register(JoinChannelArgs.class, true)
                            .subscribe(super.mProjectConsumer));
            super.mSniperDisposableList
                    .add(EventBus.getDefault().register(JoinSameChannelEvent.class, true)
                            .subscribe(super.mProjectConsumer));
            super.mSniperDisposableList
                    .add(EventBus.getDefault().register(RoomDetailInfoEventArgs.class, true)
                            .subscribe(super.mProjectConsumer));
            super.mSniperDisposableList
                    .add(EventBus.getDefault().register(RoomDetailInfoBroadcastEventArgs.class, true)
                            .subscribe(super.mProjectConsumer));
            super.mSniperDisposableList
                    .add(EventBus.getDefault().register(ChangeSubChannelBeforeEvent.class, true)
                            .subscribe(super.mProjectConsumer));
            super.mSniperDisposableList
                    .add(EventBus.getDefault().register(LeaveChannelEvent.class, true)
                            .subscribe(super.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object arg) {
        // Events that arrive while invoke is false are dropped.
        if (super.invoke.get()) {
            // These are separate ifs rather than else-if, so each matching type calls its handler,
            // and an object matching none of the six types is ignored.
            if (arg instanceof JoinChannelArgs) {
                ((BaseRoomComponent) target).onRoomEvent((JoinChannelArgs) arg);
            }
            if (arg instanceof JoinSameChannelEvent) {
                ((BaseRoomComponent) target).onUserEvent((JoinSameChannelEvent) arg);
            }
            if (arg instanceof RoomDetailInfoEventArgs) {
                ((BaseRoomComponent) target).onTemplateEvent((RoomDetailInfoEventArgs) arg);
            }
            if (arg instanceof RoomDetailInfoBroadcastEventArgs) {
                ((BaseRoomComponent) target).onSettingsEvent((RoomDetailInfoBroadcastEventArgs) arg);
            }
            if (arg instanceof ChangeSubChannelBeforeEvent) {
                ((BaseRoomComponent) target).onChannelEvent((ChangeSubChannelBeforeEvent) arg);
            }
            // Handler names do not follow the event names, so the pairings in this method are the
            // only record of which handler receives which event.
            if (arg instanceof LeaveChannelEvent) {
                ((BaseRoomComponent) target).onStreamEvent((LeaveChannelEvent) arg);
            }
        }
    }
}
