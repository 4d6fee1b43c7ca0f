/*
 * Subscribes a BaseRoomGiftPackageBubbleComponent to two bus event types and forwards each event
 * to its handler. Binding happens once per proxy, and dispatch happens only while bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.bubble;

import channel.gift.event.EmptyEventArgs;
import channel.gift.event.FirstRechargeGiftArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of BaseRoomGiftPackageBubbleComponent to the event bus: onDialogShow, onGetFirstRechargePkg2.
 */
public class GiftPackageBubbleEventProxy extends EventProxy<BaseRoomGiftPackageBubbleComponent> {

    @Override
    public void bindEvent(BaseRoomGiftPackageBubbleComponent target) {
        // Only the first call, while the flag is still false, stores the target and subscribes;
        // later calls do nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(EmptyEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(FirstRechargeGiftArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // A handler's exception is not caught here.
            if (event instanceof EmptyEventArgs) {
                target.onDialogShow((EmptyEventArgs) event);
            }
            if (event instanceof FirstRechargeGiftArgs) {
                target.onGetFirstRechargePkg2((FirstRechargeGiftArgs) event);
            }
        }
    }
}
