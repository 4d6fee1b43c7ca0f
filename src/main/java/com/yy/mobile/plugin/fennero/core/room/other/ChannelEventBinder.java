/*
 * Subscribes a ChannelJoinManager to five bus event types and routes each event it is handed to
 * the host method for that type. bindEvent runs its body at most once per binder because of the
 * compareAndSet on invoke, storing the host as target and adding each subscription to
 * mSniperDisposableList. projectEventConsume dispatches by instanceof checks, and only after
 * binding has set the flag.
 */
package com.yy.mobile.plugin.fennero.core.room.other;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.mobile.EventBus;

import leavechannel.LeaveChannelRequestEvent;
import auth.LogoutEvent;
import gc.LoginSucceedEventArgs;

public class ChannelEventBinder extends EventProxy<ChannelJoinManager> {
    @Override
    public void bindEvent(ChannelJoinManager host) {
        // The compare-and-set makes binding idempotent: a second call finds the flag already true,
        // so it neither replaces target nor adds duplicate subscriptions, which would otherwise
        // deliver every event twice.
        if (invoke.compareAndSet(false, true)) {
            target = host;
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelRequestEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientOnRequestJoinChannelArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientOnChannelChangedArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LoginSucceedEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LogoutEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive before bindEvent has set the flag are dropped, so target is never
        // dereferenced before it has been assigned.
        if (invoke.get()) {
            if (event instanceof LeaveChannelRequestEvent) {
                target.onLeaveChannelRequest((LeaveChannelRequestEvent) event);
            }
            if (event instanceof RoomClientOnRequestJoinChannelArgs) {
                target.onRequestJoinChannel((RoomClientOnRequestJoinChannelArgs) event);
            }
            if (event instanceof RoomClientOnChannelChangedArgs) {
                target.onChannelChanged((RoomClientOnChannelChangedArgs) event);
            }
            if (event instanceof LoginSucceedEventArgs) {
                target.onUserIdChanged((LoginSucceedEventArgs) event);
            }
            if (event instanceof LogoutEvent) {
                target.onLogout((LogoutEvent) event);
            }
        }
    }
}
