/*
 * Binds a GiftPuzzleInterceptor once to PuzzleBroadcastEvent on the EventBus and passes each such
 * event to onPuzzlePeachOutReceive while the invoke flag is set.
 */
package com.solvario.gift.buss.receive;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent;

public class PrireBexEventProxy extends EventProxy<GiftPuzzleInterceptor> {

    @Override
    public void bindEvent(final GiftPuzzleInterceptor target) {
        // The compareAndSet guard lets only the first bindEvent call store the target and
        // subscribe.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                EventBus.getDefault().observe(PuzzleBroadcastEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof PuzzleBroadcastEvent) {
                PuzzleBroadcastEvent e = (PuzzleBroadcastEvent)event;
                target.onPuzzlePeachOutReceive(e);
            }
        }
    }
}
