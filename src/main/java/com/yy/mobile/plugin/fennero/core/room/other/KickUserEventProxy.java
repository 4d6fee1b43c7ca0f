/*
 * Routes five kinds of event-bus events to a KickUserManager. bindEvent subscribes to each event
 * type once, guarded by the atomic invoke flag, adds every subscription to mSniperDisposableList
 * and feeds them all into the shared mProjectConsumer. projectEventConsume then checks the runtime
 * type of an event and calls the matching handler on the bound target.
 */
package com.yy.mobile.plugin.fennero.core.room.other;

import channelevent.KickOffEvent;
import app.liveevent.LoginSucceedEvent;
import auth.LogoutEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.mobile.EventBus;

public class KickUserEventProxy extends EventProxy<KickUserManager> {
    @Override
    public void bindEvent(KickUserManager target) {
        // compareAndSet makes every bindEvent call after the first a no-op, so a repeated bind
        // neither replaces target nor adds duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(KickOffEvent.class, true)
                .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientOnRequestJoinChannelArgs.class, true)
                .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientOnChannelChangedArgs.class, true)
                .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LoginSucceedEvent.class, true)
                .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LogoutEvent.class, true)
                .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object arg) {
        // Events that arrive while invoke is false are dropped, so nothing reaches the target
        // before binding.
        if (invoke.get()) {
            // These are separate if checks rather than else-if, so an object that matched several
            // of these types would reach each matching handler.
            if (arg instanceof KickOffEvent) {
                target.onKickOff((KickOffEvent)arg);
            }
            if (arg instanceof RoomClientOnRequestJoinChannelArgs) {
                target.onRequestJoinChannel((RoomClientOnRequestJoinChannelArgs)arg);
            }
            if (arg instanceof RoomClientOnChannelChangedArgs) {
                target.onChannelChanged((RoomClientOnChannelChangedArgs)arg);
            }
            if (arg instanceof LoginSucceedEvent) {
                target.onLoginSucceed((LoginSucceedEvent)arg);
            }
            if (arg instanceof LogoutEvent) {
                target.onLogout((LogoutEvent) arg);
            }
        }
    }
}
