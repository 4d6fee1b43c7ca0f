/*
 * Routes ChannelGiftListUpdateEvent from the default EventBus to onChannelGiftListUpdateEvent of a
 * GiftGraffitPageFragment. Nothing is delivered until bindEvent has set the target and invoke.
 */
package com.solvario.gifttab.graffititab;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link GiftGraffitPageFragment}.
 */
public class GiftGraffitiPageEventProxy extends EventProxy<GiftGraffitPageFragment> {

    @Override
    public void bindEvent(GiftGraffitPageFragment target) {
        // Only the first bindEvent subscribes, so repeated binding does not create a second
        // subscription.
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().registerFlagged(app.gift.event2.ChannelGiftListUpdateEvent.class,false,false,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        if(invoke.get()) {
            if(arg instanceof app.gift.event2.ChannelGiftListUpdateEvent) {
                ((GiftGraffitPageFragment)target).onChannelGiftListUpdateEvent((app.gift.event2.ChannelGiftListUpdateEvent) arg);
            }

        }
    }
}
