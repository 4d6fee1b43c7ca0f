/*
 * Connects one ChannelSeltaDexComponent to the EventBus stream of ChannelSeltaDexStatusEvent.
 * bindEvent must run first: it sets the target and subscribes the inherited mProjectConsumer.
 * projectEventConsume then hands each matching event to the component's
 * onChannelSeltaDexStatusEvent.
 */
package com.yy.dreamer.seltadex.biz.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.seltadex.biz.event.ChannelSeltaDexStatusEvent;
import com.yy.mobile.EventBus;

/**
 * Forwards ChannelSeltaDexStatusEvent from the EventBus to one ChannelSeltaDexComponent.
 */
public class ChannelSeltaDexEventProxy extends EventProxy<ChannelSeltaDexComponent> {

    @Override
    public void bindEvent(ChannelSeltaDexComponent channelSeltaDexComponent) {
        // compareAndSet lets binding happen only once. Later calls, with any component, are
        // ignored and the first target stays.
        if (invoke.compareAndSet(false, true)) {
            this.target = channelSeltaDexComponent;
            mSniperDisposableList.add(EventBus.getServiceLocator().observe(ChannelSeltaDexStatusEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive before binding are dropped.
        if (invoke.get()) {
            if (event instanceof ChannelSeltaDexStatusEvent) {
                target.onChannelSeltaDexStatusEvent((ChannelSeltaDexStatusEvent) event);
            }
        }
    }
}
