/*
 * Subscribes the room identity factory to LeaveChannelEvent on the event bus and hands each such
 * event to its leaveCurrentChannel.
 */
package com.yy.mobile.plugin.fennero.core.config;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the room identity factory's bus handler: leaving the channel releases the identity.
 */
public class ChannelEventProxy extends EventProxy<RoomBizIdentityFactory> {
    @Override
    public void bindEvent(RoomBizIdentityFactory target) {
        // The compareAndSet lets only the first bindEvent take effect; a later call keeps the
        // first target and subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.get().register(LeaveChannelEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events that arrive after the flag is cleared are dropped.
        if (!invoke.get()) {
            return;
        }
        if (o instanceof LeaveChannelEvent) target.leaveCurrentChannel((LeaveChannelEvent) o);
    }
}
