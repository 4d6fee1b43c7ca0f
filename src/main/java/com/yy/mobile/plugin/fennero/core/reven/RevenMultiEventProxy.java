/*
 * Routes channel join, sub-channel change and leave events from the app EventBus to a
 * RevenueSdkInitImpl. bindEvent stores the target and subscribes the three event types once,
 * keeping each subscription in mSniperDisposableList. projectEventConsume dispatches each incoming
 * event by its type to the matching target method.
 */
package com.yy.mobile.plugin.fennero.core.reven;

import channel.JoinChannelEvent;
import channel.SubChannelChangeEvent;
import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Subscribes to the same three channel events as RoomChannelEventProxy, but delivers them to a
 * RevenueSdkInitImpl.
 */
public class RevenMultiEventProxy extends EventProxy<RevenueSdkInitImpl> {

    @Override
    public void bindEvent(RevenueSdkInitImpl target) {
        // compareAndSet lets only the first bind succeed, so a later call with a different target
        // is ignored and the first target stays.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Drops events until binding has set the flag, so target is never used before it is
        // assigned.
        if (!invoke.get()) return;

        if (o instanceof JoinChannelEvent) {
            target.onJoinChannelSuccess((JoinChannelEvent) o);
        }

        if (o instanceof SubChannelChangeEvent) {
            target.onChangeSubChannelBefore((SubChannelChangeEvent) o);
        }

        if (o instanceof LeaveChannelEvent) {
            target.onLeaveCurrentChannel(((LeaveChannelEvent) o));
        }
    }
}
