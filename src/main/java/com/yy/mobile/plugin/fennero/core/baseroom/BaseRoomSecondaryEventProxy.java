/*
 * Feeds mic-permission changes and channel-join events from the global EventBus to a
 * MiniGameMicPermissionTracker. bindEvent subscribes both types once, guarded by the invoke flag.
 * projectEventConsume hands each received event to the tracker's matching handler while that flag
 * is true.
 */
package com.yy.mobile.plugin.fennero.core.baseroom;

import app.room.event2.RoomMicPermissionEventArgs;

import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class BaseRoomSecondaryEventProxy extends EventProxy<MiniGameMicPermissionTracker> {

    @Override
    public void bindEvent(MiniGameMicPermissionTracker tracker) {
        if (invoke.compareAndSet(false, true)) {
            this.target = tracker;
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(RoomMicPermissionEventArgs.class, false, false, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(JoinChannelEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (!invoke.get()) {
            return;
        }
        // Any other event type falls through both checks and is ignored.
        if (event instanceof RoomMicPermissionEventArgs) {
            target.onGameMicPermissionChanged((RoomMicPermissionEventArgs) event);
        }
        if (event instanceof JoinChannelEvent) {
            target.onJoinChannel((JoinChannelEvent) event);
        }
    }
}
