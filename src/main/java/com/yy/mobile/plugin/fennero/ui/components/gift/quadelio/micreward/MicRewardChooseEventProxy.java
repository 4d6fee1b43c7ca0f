package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Passes leave-channel events to a MicRewardChooseDataWrapper.
 */
public class MicRewardChooseEventProxy extends EventProxy<MicRewardChooseDataWrapper> {
    @Override
    public void bindEvent(MicRewardChooseDataWrapper object) {
        // Only the first bind takes effect; later calls keep the first target and its one
        // subscription.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            // 离开频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events arriving before binding are dropped.
        if (this.invoke.get()) {
            if (event instanceof LeaveChannelEvent) {
                this.target.onLeaveChannel((LeaveChannelEvent) event);
            }
        }
    }
}
