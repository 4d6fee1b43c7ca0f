/*
 * Forwards join, same-channel join, leave and room info events from the default EventBus to one
 * LorleNoPluginCoreImpl. bindEvent stores the target and subscribes the four types through
 * mProjectConsumer only on its first call, and projectEventConsume calls the matching handler once
 * invoke is true.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;

import channel.LeaveChannelEvent;

import quadelio.diff.RoomInfoChange;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Routes project bus events to the {@link LorleNoPluginCoreImpl} handlers.
 */
public class LorleNoPluginEventProxy extends EventProxy<LorleNoPluginCoreImpl> {

    public LorleNoPluginEventProxy() {
    }

    @Override
    public void bindEvent(LorleNoPluginCoreImpl target) {
        // One-shot: only the first call sets the target and subscribes; repeat calls change
        // nothing.
        if (invoke.compareAndSet(false, true)) {

            this.target = target;

            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinSameChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomInfoChange.class, false, false, true).subscribe(mProjectConsumer));

        }
    }

    /**
     * Does nothing before bindEvent has run; each of the four types is tested separately and any
     * other object is ignored.
     */
    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            if (args instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) args);
            }
            if (args instanceof JoinSameChannelEvent) {
                target.onJoinSameChannel((JoinSameChannelEvent) args);
            }
            if (args instanceof LeaveChannelEvent) {
                // LeaveChannelEvent goes to leaveCurrentChannel, the one handler without the on
                // prefix.
                target.leaveCurrentChannel((LeaveChannelEvent) args);
            }
            if (args instanceof RoomInfoChange) {
                target.onNewRoomInfoRespChangeEvent((RoomInfoChange) args);
            }
        }
    }

}
