/*
 * Connects a GiftTieBaPageFragment to the app bus. bindEvent stores the fragment and subscribes
 * once to channel gift list updates. projectEventConsume hands each update to
 * onChannelGiftListUpdate and reports a thrown error under that handler's name.
 */
package com.solvario.gifttab.tieba;

import app.gift.event2.ChannelGiftListUpdateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Routes the app bus's gift list updates to GiftTieBaPageFragment's handler.
 */
public class EventBinderImpl extends EventProxy<GiftTieBaPageFragment> {
    @Override
    public void bindEvent(GiftTieBaPageFragment target) {
        // The first call wins; repeat calls leave the subscription and the stored fragment as they
        // are.
        if (!super.invoke.compareAndSet(false, true)) {
            return;
        }
        super.target = target;
        super.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelGiftListUpdateEvent.class, true).subscribe(super.mProjectConsumer));
    }

    @Override
    public void projectEventConsume(Object event) {
        if (!super.invoke.get()) return;
        if (event instanceof ChannelGiftListUpdateEvent) {
            try {
                super.target.onChannelGiftListUpdate((ChannelGiftListUpdateEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onChannelGiftListUpdate", event, throwable);
            }
        }
    }
}
