/*
 * Forwards LeaveChannelEvent from the default EventBus to a LantaRenGrabHatProcessor. bindEvent
 * stores the target and subscribes mProjectConsumer, guarded by a compare-and-set on invoke.
 * projectEventConsume drops events until that flag is set and then calls onLeaveCurrentChannel.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * <p> 抢帽子Processor 事件代理
 */
public class LantaRenGrabHatEventProxy extends EventProxy<LantaRenGrabHatProcessor> {
    @Override
    public void bindEvent(LantaRenGrabHatProcessor target) {
        // The compareAndSet makes any later bindEvent a no-op, so the first target stays and no
        // duplicate subscription is added.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(LeaveChannelEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventArgs) {
        if (!invoke.get()) {
            return;
        }

        if (eventArgs instanceof LeaveChannelEvent) {
            target.onLeaveCurrentChannel((LeaveChannelEvent) eventArgs);
        }
    }
}
