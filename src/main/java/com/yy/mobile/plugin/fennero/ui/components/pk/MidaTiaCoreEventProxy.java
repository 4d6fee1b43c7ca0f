/*
 * Binds a MidaTiaCoreImpl to five EventBus event types through observeWith, all with the same flag
 * triple false, false, true, and dispatches each delivered event to the core method for its type.
 * bindEvent records the target and registers every subscription once. projectEventConsume is the
 * single entry point for delivered events and does nothing until binding has flipped invoke.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk;

import quadelio.diff.RoomInfoChange;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;
import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.ui.events.ChannelCheckPermissionQuitEventArgs;

/**
 * Relays join, join-same-channel, leave, room-info and permission-quit events to
 * MidaTiaCoreImpl. MidaTiaCoreV2EventProxy does the same for the V2 core.
 */
public class MidaTiaCoreEventProxy extends EventProxy<MidaTiaCoreImpl> {
    @Override
    public void bindEvent(MidaTiaCoreImpl target) {
        // Only the first bind registers, and repeated binds add nothing, so the core never
        // receives duplicate deliveries from extra subscriptions.
        if(invoke.compareAndSet(false, true)) {
            this.target =  target;
            mSniperDisposableList.add(EventBus.getDefault().observeWith(JoinChannelEvent.class, false,
                    false,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWith(RoomInfoChange.class, false,
                    false,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWith(JoinSameChannelEvent.class, false,
                    false,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWith(LeaveChannelEvent.class, false,
                    false,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observeWith(ChannelCheckPermissionQuitEventArgs.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (!invoke.get()) {
            return;
        }
        // Join, room-info, join-same, leave and permission-quit are tested as separate ifs, so an
        // event matching several types would trigger each matching handler in this order.
        if(event instanceof JoinChannelEvent) {
            target.onJoinChannelSuccess((JoinChannelEvent) event);
        }

        if(event instanceof RoomInfoChange) {
            target.onNewRoomInfoRespChange((RoomInfoChange) event);
        }
        if(event instanceof JoinSameChannelEvent) {
            target.onJoinSameChannel((JoinSameChannelEvent) event);
        }
        if(event instanceof LeaveChannelEvent) {
            target.onLeaveCurrentChannel((LeaveChannelEvent) event);
        }
        if(event instanceof ChannelCheckPermissionQuitEventArgs) {
            target.onChannelCheckPermissionQuit((ChannelCheckPermissionQuitEventArgs) event);
        }
    }
}
