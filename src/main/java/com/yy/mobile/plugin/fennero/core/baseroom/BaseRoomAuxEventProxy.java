/*
 * Connects a BaseRoomAuxCore to the EventBus. bindEvent subscribes to room mic permission and join
 * channel success events, and projectEventConsume forwards each event to the matching handler on
 * the bound core.
 */
package com.yy.mobile.plugin.fennero.core.baseroom;

import app.minigame.RoomMicPermissionEventArgs;

import channelstate.JoinChannelSuccessArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class BaseRoomAuxEventProxy extends EventProxy<BaseRoomAuxCore> {

    @Override
    public void bindEvent(BaseRoomAuxCore coreImpl) {
        // compareAndSet makes binding happen once. Later bindEvent calls, even with another core,
        // are ignored and add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = coreImpl;
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomMicPermissionEventArgs.class, false, false, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(JoinChannelSuccessArgs.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events that arrive while invoke is false are dropped, so target is not used before
        // binding.
        if (invoke.get()) {
            if (o instanceof RoomMicPermissionEventArgs) {
                target.onRoomMicPermission((RoomMicPermissionEventArgs)o);
            }
            if (o instanceof JoinChannelSuccessArgs) {
                target.onJoinChannelSuccess((JoinChannelSuccessArgs)o);
            }
        }
    }
}
