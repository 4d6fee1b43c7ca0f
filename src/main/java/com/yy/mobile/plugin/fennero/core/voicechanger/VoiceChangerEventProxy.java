/*
 * Connects a VoiceChangerImpl to channel join and leave events and to login and logout events on
 * the shared EventBus, passing each event to the matching handler on that target. bindEvent
 * registers the four subscriptions only on the first call, guarded by the invoke flag, and keeps
 * each disposable in mSniperDisposableList. All four share mProjectConsumer. projectEventConsume
 * routes events by runtime type and drops them while invoke is false.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger;

import channel.LeaveChannelEvent;
import channel.JoinChannelEvent;

import auth.LogoutEvent;
import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class VoiceChangerEventProxy extends EventProxy<VoiceChangerImpl> {
    @Override
    public void bindEvent(VoiceChangerImpl target) {
        // compareAndSet makes later bindEvent calls no-ops, so the first target stays bound and no
        // duplicate subscriptions are added.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            mSniperDisposableList.add(EventBus.getDefault().register(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LoginSucceedEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LogoutEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // The type checks are independent ifs, so each check is evaluated for every event.
            if (event instanceof JoinChannelEvent) {
                ((VoiceChangerImpl) target).onJoinChannelSuccess((JoinChannelEvent) event);
            }
            if (event instanceof LeaveChannelEvent) {
                ((VoiceChangerImpl) target).onLeaveCurrentChannel((LeaveChannelEvent) event);
            }
            if (event instanceof LoginSucceedEvent) {
                ((VoiceChangerImpl) target).onLoginSuccess((LoginSucceedEvent) event);
            }
            if (event instanceof LogoutEvent) {
                ((VoiceChangerImpl) target).onLogout((LogoutEvent) event);
            }
        }
    }
}
