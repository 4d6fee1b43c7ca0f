/*
 * Binds a MidaTiaCoreImplV2 to the shared EventBus through five observeWith subscriptions and
 * forwards each delivered event to the V2 core by type. bindEvent stores the target and subscribes
 * once. projectEventConsume drops events until then and otherwise runs a chain of independent
 * instanceof checks.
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
 * Mirror of MidaTiaCoreEventProxy for MidaTiaCoreImplV2, with the same five event types and
 * flags.
 */
public class MidaTiaCoreV2EventProxy extends EventProxy<MidaTiaCoreImplV2> {

    @Override
    public void bindEvent(MidaTiaCoreImplV2 target) {
        // compareAndSet from false to true makes binding one-shot, so a second call neither
        // replaces the target nor doubles the subscriptions.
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
        if(event instanceof JoinChannelEvent) {
            target.onJoinChannelSuccess((JoinChannelEvent) event);
        }

        // Handler names differ from the non-V2 proxy: room-info changes go to
        // onNewRoomInfoRespChangeEvent rather than onNewRoomInfoRespChange.
        if(event instanceof RoomInfoChange) {
            target.onNewRoomInfoRespChangeEvent((RoomInfoChange) event);
        }
        if(event instanceof JoinSameChannelEvent) {
            target.onJoinSameChannel((JoinSameChannelEvent) event);
        }
        if(event instanceof LeaveChannelEvent) {
            // Leave events go to leaveCurrentChannel here, and permission-quit events below go to
            // channelCheckPermissionQuitEventArgs, not the on-prefixed names the other proxy uses.
            target.leaveCurrentChannel((LeaveChannelEvent) event);
        }
        if(event instanceof ChannelCheckPermissionQuitEventArgs) {
            target.channelCheckPermissionQuitEventArgs((ChannelCheckPermissionQuitEventArgs) event);
        }
    }
}
