/*
 * Forwards each LeaveChannelEvent from the shared EventBus to the bound LantaRenGrabHatProcessor;
 * bindEvent must run first, because it stores the processor and registers the subscription.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GrabHatEventProxy extends EventProxy<LantaRenGrabHatProcessor> {
    @Override
    public void bindEvent(LantaRenGrabHatProcessor target) {
        // compareAndSet lets only the first bindEvent call store the target and subscribe, so
        // repeated calls add no duplicate subscription.
        if(invoke.compareAndSet(false, true))
        {
            this.target = target;
            mSniperDisposableList.add(EventBus.get().subscribeEvent(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events are dropped while the invoke flag is false, for example before binding.
        if(!invoke.get())return;
        if (o instanceof LeaveChannelEvent){
            ((LantaRenGrabHatProcessor) this.target).leaveCurrentChannel((LeaveChannelEvent) o);
        }
    }
}
