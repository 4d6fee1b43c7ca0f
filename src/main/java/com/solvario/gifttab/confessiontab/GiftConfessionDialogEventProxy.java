/*
 * Delivers ConfessionSendGiftResultEvent from the default EventBus to onSendGiftResult of a
 * GiftConfessionDialogFragment. bindEvent stores the fragment and subscribes once.
 * projectEventConsume forwards only while invoke is true and ignores every other type.
 */
package com.solvario.gifttab.confessiontab;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link GiftConfessionDialogFragment}.
 */
public class GiftConfessionDialogEventProxy extends EventProxy<GiftConfessionDialogFragment> {

    @Override
    public void bindEvent(GiftConfessionDialogFragment target) {
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(com.solvario.gifttab.confessiontab.ConfessionSendGiftResultEvent.class,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        // Before bindEvent, or whenever invoke is false, nothing passed here reaches the fragment.
        if(invoke.get()) {
            if(arg instanceof com.solvario.gifttab.confessiontab.ConfessionSendGiftResultEvent) {
                ((GiftConfessionDialogFragment)target).onSendGiftResult((com.solvario.gifttab.confessiontab.ConfessionSendGiftResultEvent) arg);
            }

        }
    }
}
