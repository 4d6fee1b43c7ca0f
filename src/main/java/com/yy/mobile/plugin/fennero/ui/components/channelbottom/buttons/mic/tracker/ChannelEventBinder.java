package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker;

import app.channel.event.ChannelInfoChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of ChannelModeTracker to the event bus: onUpdateCurrentChannelInfo.
 */
public class ChannelEventBinder extends EventProxy<ChannelModeTracker> {

    @Override
    public void bindEvent(ChannelModeTracker target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelInfoChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelInfoChangeEvent) {
                target.onUpdateCurrentChannelInfo((ChannelInfoChangeEvent) event);
            }
        }
    }
}
