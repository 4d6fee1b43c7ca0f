/*
 * Subscribes a ChannelPlayCenterButton to GameTypeEventArgs and forwards each event to
 * onGameDynamicEvent while the bound flag is true.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons;

import app.channel.admin.GameTypeEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of ChannelPlayCenterButton to the event bus: onGameDynamicEvent.
 */
public class ChannelPlayCenterButtonEventProxy extends EventProxy<ChannelPlayCenterButton> {

    @Override
    public void bindEvent(ChannelPlayCenterButton target) {
        // Only the first call binds, so the button never gets duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(GameTypeEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // The event type is GameTypeEventArgs, despite the handler's name.
            if (event instanceof GameTypeEventArgs) {
                target.onGameDynamicEvent((GameTypeEventArgs) event);
            }
        }
    }
}
