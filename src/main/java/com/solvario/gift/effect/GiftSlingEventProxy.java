/*
 * Binds a CCGiftSLingComponentV2 once to SlingBatch events on the EventBus and forwards each batch
 * to onReceiveGiftSLingDataEvent while the invoke flag is set.
 */
package com.solvario.gift.effect;

import app.sling.SlingBatch;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftSlingEventProxy extends EventProxy<CCGiftSLingComponentV2> {

    @Override
    public void bindEvent(final CCGiftSLingComponentV2 target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                EventBus.getDefault().observe(SlingBatch.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Nothing is forwarded until bindEvent has set invoke to true.
        if (invoke.get()) {
            if (event instanceof SlingBatch) {
                SlingBatch e = (SlingBatch)event;
                target.onReceiveGiftSLingDataEvent(e);
            }
        }
    }
}
