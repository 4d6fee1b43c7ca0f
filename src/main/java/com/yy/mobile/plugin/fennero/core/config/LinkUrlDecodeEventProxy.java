/*
 * Forwards each LeaveChannelEvent from the event bus to a LinkUrlDecodeTarget's onLeaveChannel.
 */
package com.yy.mobile.plugin.fennero.core.config;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class LinkUrlDecodeEventProxy extends EventProxy<LinkUrlDecodeTarget> {
    @Override
    public void bindEvent(LinkUrlDecodeTarget target) {
        // The compare-and-set makes binding one-shot: later calls keep the first target and add no
        // second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.get().register(LeaveChannelEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events that arrive before any bindEvent call are dropped.
        if (!invoke.get()) {
            return;
        }
        if (o instanceof LeaveChannelEvent) target.onLeaveChannel((LeaveChannelEvent) o);
    }
}
