/*
 * Connects a GiftSendErrorDelegate to the app bus. bindEvent stores the delegate and subscribes
 * once to single and multiple send-gift result events. projectEventConsume passes each arriving
 * event to the delegate's matching handler and reports anything the handler throws.
 */
package com.solvario.giftlib.core.error;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

import sendresult.MultipleSendGiftEvent;
import sendresult.SingleSendGiftEvent;

/**
 * Routes the app bus's gift send results to GiftSendErrorDelegate's handlers.
 */
public class ChannelNavigator extends EventProxy<GiftSendErrorDelegate> {
    @Override
    public void bindEvent(GiftSendErrorDelegate target) {
        // Only the first call flips the flag; later calls neither subscribe again nor replace the
        // stored target.
        if (!super.invoke.compareAndSet(false, true)) {
            return;
        }
        super.target = target;
        super.mSniperDisposableList.add(EventBus.getInstance().observe(SingleSendGiftEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(MultipleSendGiftEvent.class, true).subscribe(super.mProjectConsumer));
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events that arrive while the flag is false are dropped.
        if (!super.invoke.get()) return;
        try {
            if (event instanceof SingleSendGiftEvent) {
                super.target.onReceiveSingleSendGiftResult((SingleSendGiftEvent) event);
            }
            if (event instanceof MultipleSendGiftEvent) {
                super.target.onReceiveMultipleSendGiftResult((MultipleSendGiftEvent) event);
            }
        } catch (Throwable throwable) {
            // Reported rather than rethrown, so a failing handler does not throw out of the shared
            // consumer.
            SniperErrorReporter.report(super.target, "projectEventConsume", event, throwable);
        }
    }
}
