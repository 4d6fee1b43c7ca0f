/*
 * Subscribes a ChannelSeatMicButtonUGC to MicStateEvent and forwards each event to
 * onMicStateInfoEvent while the bound flag is true.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons;

import micevent.MicStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of ChannelSeatMicButtonUGC to the event bus: onMicStateInfoEvent.
 */
public class ChannelSeatMicButtonUgcEventProxy extends EventProxy<ChannelSeatMicButtonUGC> {

    @Override
    public void bindEvent(ChannelSeatMicButtonUGC target) {
        // Only the first call, while the flag is false, stores the target and subscribes; later
        // calls do nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(MicStateEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof MicStateEvent) {
                target.onMicStateInfoEvent((MicStateEvent) event);
            }
        }
    }
}
