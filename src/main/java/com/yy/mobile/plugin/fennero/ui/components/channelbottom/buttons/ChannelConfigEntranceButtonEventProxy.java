/*
 * Subscribes a ChannelConfigEntranceButton to four bus event types, covering entrance add and
 * remove, game type and login success, and forwards each one to its handler. Subscriptions are
 * made once and kept in mSniperDisposableList. Dispatch runs only while the bound flag is true.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons;

import app.channel.admin.GameTypeEventArgs;
import app.channel.event3.ChannelBottomConfigEntranceAddEvent;
import app.channel.event3.ChannelBottomConfigEntranceRemoveEvent;
import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of ChannelConfigEntranceButton to the event bus: onChannelBottomConfigEntranceAddEvent, onChannelBottomConfigEntranceRemoveEvent, onGameTypeEvent, onReceiveLoginSucceedEventArgs.
 */
public class ChannelConfigEntranceButtonEventProxy extends EventProxy<ChannelConfigEntranceButton> {

    @Override
    public void bindEvent(ChannelConfigEntranceButton target) {
        // Only the first call, while the flag is false, stores the target and subscribes; later
        // calls return without effect.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelBottomConfigEntranceAddEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelBottomConfigEntranceRemoveEvent.class, true).subscribe(mProjectConsumer));
            // GameTypeEventArgs is also observed by ChannelPlayCenterButtonEventProxy.
            mSniperDisposableList.add(EventBus.getDefault().observe(GameTypeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LoginSucceedEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events arriving while the flag is false are ignored, and handler exceptions are not
        // caught here.
        if (invoke.get()) {
            if (event instanceof ChannelBottomConfigEntranceAddEvent) {
                target.onChannelBottomConfigEntranceAddEvent((ChannelBottomConfigEntranceAddEvent) event);
            }
            if (event instanceof ChannelBottomConfigEntranceRemoveEvent) {
                target.onChannelBottomConfigEntranceRemoveEvent((ChannelBottomConfigEntranceRemoveEvent) event);
            }
            if (event instanceof GameTypeEventArgs) {
                target.onGameTypeEvent((GameTypeEventArgs) event);
            }
            // Each type is tested separately rather than with else-if.
            if (event instanceof LoginSucceedEvent) {
                target.onReceiveLoginSucceedEventArgs((LoginSucceedEvent) event);
            }
        }
    }
}
