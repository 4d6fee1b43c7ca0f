package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to {@link MicRewardChooseDataWrapper}.
*/
public class MicRewardChooseDataEventProxy extends EventProxy<MicRewardChooseDataWrapper> {
    @Override
    public void bindEvent(MicRewardChooseDataWrapper target) {
        // Only the first bind sets target and subscribes; repeat calls are ignored.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    /**
     * Nothing is delivered while invoke is false. LeaveChannelEvent goes to onLeaveCurrentChannel.
     */
    public void projectEventConsume(Object event) {
        if(invoke.get()){
            if(event instanceof LeaveChannelEvent){
                target.onLeaveChannel((LeaveChannelEvent)event);
            }
        }
    }
}
