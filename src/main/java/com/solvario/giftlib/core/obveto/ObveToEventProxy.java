/*
 * Subscriptions are made once, under the invoke compareAndSet, and their disposables are kept in
 * the inherited list. projectEventConsume then routes each event by runtime type and ignores every
 * event while invoke is false.
 */
package com.solvario.giftlib.core.obveto;

import event2.EventMarker;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards puzzle broadcasts and combo-hidden events to ObveToDelegate.
 */
public class ObveToEventProxy extends EventProxy<ObveToDelegate> {

    @Override
    public void bindEvent(final ObveToDelegate target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // PuzzleBroadcastEvent is also observed by PuzzleSvgaEventProxy, which calls a method
            // of the same name on its own component.
            mSniperDisposableList.add(
                EventBus.getDefault().observe(com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(EventMarker.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent) {
                com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent e = (com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent)event;
                target.onPuzzleSvgaShowed(e);
            }
            // The instanceof test also accepts subclasses of EventMarker, and any of them goes to
            // onGiftComboHided.
            if (event instanceof EventMarker) {
                EventMarker e = (EventMarker)event;
                target.onGiftComboHided(e);
            }
        }
    }
}
