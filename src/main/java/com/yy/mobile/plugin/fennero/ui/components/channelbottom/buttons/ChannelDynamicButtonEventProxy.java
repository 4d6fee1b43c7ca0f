/*
 * Subscribes a ChannelDynamicButton to four bus event types and forwards each to one handler. The
 * first bindEvent stores the target and keeps the subscriptions in mSniperDisposableList.
 * projectEventConsume dispatches only while bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons;

import channel.JoinChannelEvent;
import channel.SubChannelChangeEvent;
import channel.gift.event.FirstRechargeState;
import quadelio.diff.GameTypeChange;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of ChannelDynamicButton to the event bus: onChangeSubChannelBefore, onChannelGiftPackageBuyEvent, onJoinChannelSuccess, onRoomGameTypeChangeEvent.
 */
public class ChannelDynamicButtonEventProxy extends EventProxy<ChannelDynamicButton> {

    @Override
    public void bindEvent(ChannelDynamicButton target) {
        // compareAndSet lets only the first call bind, so there are never duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true).subscribe(mProjectConsumer));
            // FirstRechargeState events are routed to onChannelGiftPackageBuyEvent.
            mSniperDisposableList.add(EventBus.getDefault().observe(FirstRechargeState.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(GameTypeChange.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // SubChannelChangeEvent is routed to onChangeSubChannelBefore.
            if (event instanceof SubChannelChangeEvent) {
                target.onChangeSubChannelBefore((SubChannelChangeEvent) event);
            }
            if (event instanceof FirstRechargeState) {
                target.onChannelGiftPackageBuyEvent((FirstRechargeState) event);
            }
            if (event instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) event);
            }
            // GameTypeChange also reaches NewChannelBottomComponent through its own binder.
            if (event instanceof GameTypeChange) {
                target.onRoomGameTypeChangeEvent((GameTypeChange) event);
            }
        }
    }
}
