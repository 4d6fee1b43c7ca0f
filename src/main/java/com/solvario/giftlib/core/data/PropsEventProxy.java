/*
 * Listens only for ChannelGiftListUpdateEvent and passes each one to the bound
 * ImDiveGiftFetchMonitor through onPrireBex. Binding happens once, guarded by invoke, and earlier
 * events are dropped.
 */
package com.solvario.giftlib.core.data;

import app.gift.event2.ChannelGiftListUpdateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PropsEventProxy extends EventProxy<ImDiveGiftFetchMonitor> {
    @Override
    public void bindEvent(ImDiveGiftFetchMonitor target) {
        // Later calls leave the first target and its single subscription unchanged.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observeWithOptions(ChannelGiftListUpdateEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelGiftListUpdateEvent) {
                target.onPrireBex((ChannelGiftListUpdateEvent) event);
            }
        }
    }
}
