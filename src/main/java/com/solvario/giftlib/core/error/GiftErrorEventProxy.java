/*
 * Relays single and multiple send-gift result events from the event bus to a SenderErrorDelegate.
 * bindEvent subscribes to both types once, guarded by the invoke flag. projectEventConsume calls
 * the delegate method for the event's runtime type and ignores events until binding has happened.
 */
package com.solvario.giftlib.core.error;

import app.gift.event2.MultipleSendGiftResultEvent;
import app.gift.event2.SingleSendGiftResultEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftErrorEventProxy extends EventProxy<SenderErrorDelegate> {
    @Override
    public void bindEvent(SenderErrorDelegate target) {
        // Only the first call stores the delegate and subscribes; later calls leave both
        // unchanged.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(SingleSendGiftResultEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(MultipleSendGiftResultEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof SingleSendGiftResultEvent) {
                target.onReceiveSingleSendGiftResult((SingleSendGiftResultEvent) event);
            }
            if (event instanceof MultipleSendGiftResultEvent) {
                target.onReceiveMultipleSendGiftResult((MultipleSendGiftResultEvent) event);
            }
        }
    }
}
