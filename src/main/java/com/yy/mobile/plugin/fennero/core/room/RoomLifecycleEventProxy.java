/*
 * Binds once to a FenneRoRoomCore and subscribes to login-success and logout events.
 * projectEventConsume then calls onLoginSucceed or onLogout depending on the event type, and
 * ignores everything before binding.
 */
package com.yy.mobile.plugin.fennero.core.room;

import auth.LogoutEvent;
import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards login success and logout to the FenneRoRoomCore.
 */
public class RoomLifecycleEventProxy extends EventProxy<FenneRoRoomCore> {

    @Override
    public void bindEvent(FenneRoRoomCore target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Subscriptions are collected in mSniperDisposableList so they can be disposed
            // together.
            mSniperDisposableList.add(EventBus.getDefault().observe(LoginSucceedEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LogoutEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        // Without binding, target would be unset, so events are dropped here.
        if (!invoke.get()) return;

        if (object instanceof LoginSucceedEvent) {
            target.onLoginSucceed((LoginSucceedEvent) object);
        }

        if (object instanceof LogoutEvent) {
            target.onLogout((LogoutEvent) object);
        }
    }
}
