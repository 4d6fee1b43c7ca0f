/*
 * Subscribes ChannelOperationButton.WaitListEventHandler, not the button itself, to
 * UpdateBottomRedDotEvent and forwards each event to onRedDotChange while bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons;

import com.yy.core.room.play.UpdateBottomRedDotEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of ChannelOperationButton to the event bus: onRedDotChange.
 */
public class ChannelOperationButtonEventProxy extends EventProxy<ChannelOperationButton.WaitListEventHandler> {

    @Override
    public void bindEvent(ChannelOperationButton.WaitListEventHandler target) {
        // Only the first call stores the target and subscribes; repeated binds add nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(UpdateBottomRedDotEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof UpdateBottomRedDotEvent) {
                target.onRedDotChange((UpdateBottomRedDotEvent) event);
            }
        }
    }
}
