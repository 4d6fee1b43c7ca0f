/*
 * Binds a CCGiftPuzzleSvgaComponent once to PuzzleBroadcastEvent and forwards each such event to
 * onPuzzleSvgaShowed while the invoke flag is set.
 */
package com.solvario.gift.effect;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PuzzleSvgaEventProxy extends EventProxy<CCGiftPuzzleSvgaComponent> {

    @Override
    public void bindEvent(final CCGiftPuzzleSvgaComponent target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // The same event class is also observed by PrireBexEventProxy and ObveToEventProxy.
            // This subscription is separate from theirs and feeds only this proxy's target.
            mSniperDisposableList.add(
                EventBus.getDefault().observe(com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent) {
                com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent e = (com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent)event;
                target.onPuzzleSvgaShowed(e);
            }
        }
    }
}
