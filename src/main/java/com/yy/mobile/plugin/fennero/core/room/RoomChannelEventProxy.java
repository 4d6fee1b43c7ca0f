/*
 * Sends channel join, leave and sub-channel change events from the EventBus to a
 * ChannelSubListProcessor. It uses the same event types as RevenMultiEventProxy, but subscribes
 * with observeWithOptions and fixed flags. A leave event goes to leaveCurrentChannel. An atomic
 * flag makes binding happen once and stops dispatch before then.
 */
package com.yy.mobile.plugin.fennero.core.room;

import channel.JoinChannelEvent;
import channel.SubChannelChangeEvent;
import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class RoomChannelEventProxy extends EventProxy<ChannelSubListProcessor> {

    @Override
    public void bindEvent(ChannelSubListProcessor target) {
        // Once bound, the target cannot be replaced, because later bindEvent calls fail the
        // compareAndSet.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(JoinChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(SubChannelChangeEvent.class, false, false, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Guards against events reaching an unbound proxy whose target is still unset.
        if (!invoke.get()) return;

        if (o instanceof JoinChannelEvent) {
            target.onJoinChannelSuccess((JoinChannelEvent) o);
        }

        if (o instanceof LeaveChannelEvent) {
            target.leaveCurrentChannel((LeaveChannelEvent) o);
        }

        if (o instanceof SubChannelChangeEvent) {
            target.onChangeSubChannelBefore((SubChannelChangeEvent) o);
        }
    }
}
