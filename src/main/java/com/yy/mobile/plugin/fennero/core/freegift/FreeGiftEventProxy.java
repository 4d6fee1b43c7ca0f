/*
 * Connects one FreeCyneRia to the EventBus: bindEvent subscribes to three event types once, and
 * projectEventConsume hands each event to the matching handler on the bound target. Both methods
 * rely on the inherited invoke flag, so dispatch happens only while that flag is true.
 */
package com.yy.mobile.plugin.fennero.core.freegift;

import channel.JoinChannelEvent;

import app.liveevent.LoginSucceedEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards login, join-channel and leave-channel events from the EventBus to one FreeCyneRia.
 */
public class FreeGiftEventProxy extends EventProxy<FreeCyneRia> {
    @Override
    public void bindEvent(FreeCyneRia target) {
        // compareAndSet lets only the first bind take effect; a later call, even with a different
        // target, leaves the first target and its subscriptions unchanged.
        if (super.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(
                    EventBus.getDefault().observe(LoginSucceedEvent.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(
                    EventBus.getDefault().observe(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(
                    EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventObj) {
        if (super.invoke.get()) {
            if (eventObj instanceof LoginSucceedEvent) {
                target.handleLoginSucceed((LoginSucceedEvent) eventObj);
            }
            if (eventObj instanceof JoinChannelEvent) {
                target.handleJoinChannelSuccess((JoinChannelEvent) eventObj);
            }
            if (eventObj instanceof LeaveChannelEvent) {
                target.onLeaveCurrentChannel((LeaveChannelEvent) eventObj);
            }
        }
    }
}
