/*
 * Sends ChannelGiftListUpdateEvent from the default EventBus to onChannelGiftListUpdate of a
 * GiftConfressionPageFragment, once bindEvent has stored the fragment and set invoke.
 */
package com.solvario.gifttab.confessiontab;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link GiftConfressionPageFragment}.
 */
public class GiftConfessionPageEventProxy extends EventProxy<GiftConfressionPageFragment> {

    @Override
    public void bindEvent(GiftConfressionPageFragment target) {
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            // Subscribes through registerFlagged with the flags false, false, true, unlike the
            // register(type, true) calls used by the giftlib proxies.
            mSniperDisposableList.add(EventBus.getDefault().registerFlagged(app.gift.event2.ChannelGiftListUpdateEvent.class,false,false,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        if(invoke.get()) {
            if(arg instanceof app.gift.event2.ChannelGiftListUpdateEvent) {
                ((GiftConfressionPageFragment)target).onChannelGiftListUpdate((app.gift.event2.ChannelGiftListUpdateEvent) arg);
            }

        }
    }
}
