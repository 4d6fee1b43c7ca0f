/*
 * Passes GiftBroadcastInfoEvent from the default EventBus to ImGiftComponent.onReceiveSingleGift.
 * Binding happens once per proxy through the invoke compare-and-set, and nothing is delivered
 * while the flag is unset.
 */
package com.yy.mobile.plugin.fennero.gift;

import channel.gift.event.GiftBroadcastInfoEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * <p> pb 弹幕礼物ImGiftComponent
 *
 */
public class ImGiftComponentEventProxy extends EventProxy<ImGiftComponent> {
    @Override
    public void bindEvent(ImGiftComponent target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Unlike the sibling proxies, this observe call passes false as its second argument.
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(GiftBroadcastInfoEvent.class, false)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventArgs) {
        if (!invoke.get()) {
            return;
        }

        if (eventArgs instanceof GiftBroadcastInfoEvent) {
            target.onReceiveSingleGift((GiftBroadcastInfoEvent) eventArgs);
        }
    }
}
